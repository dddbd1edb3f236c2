/*
 * Unmarks a favorite tool by forwarding its id unchanged to the repository's unmarkFavorite, with
 * no checks here.
 */
package com.android.domain.usecases.tools

import com.android.domain.ToolsRepository

class UnMarkFavoriteToolUseCaseImpl(
    private val repository: ToolsRepository,
) : UnMarkFavoriteToolUseCase {
    override suspend fun execute(toolId: String) {
        repository.unmarkFavorite(toolId)
    }
}
