/*
 * Marks a tool as favorite by forwarding its id unchanged to the repository's markFavorite, with
 * no checks here.
 */
package com.android.domain.usecases.tools

import com.android.domain.ToolsRepository

class MarkToolAsFavoriteUseCaseImpl(
    private val toolsRepository: ToolsRepository,
) : MarkToolAsFavoriteUseCase {
    override suspend fun execute(toolId: String) {
        toolsRepository.markFavorite(toolId)
    }
}
