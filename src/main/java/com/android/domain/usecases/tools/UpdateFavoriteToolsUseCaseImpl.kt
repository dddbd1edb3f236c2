/*
 * Applies favorite changes as one batch, passing both id lists to the repository together.
 */
package com.android.domain.usecases.tools

import com.android.domain.ToolsRepository

class UpdateFavoriteToolsUseCaseImpl(
    private val toolsRepository: ToolsRepository,
) : UpdateFavoriteToolsUseCase {
    override suspend fun execute(
        markAsFavorite: List<String>,
        unmarkAsFavorite: List<String>,
    ) {
        // Empty lists, or an id in both lists, reach the repository unchecked.
        toolsRepository.updateFavorites(markAsFavorite, unmarkAsFavorite)
    }
}
