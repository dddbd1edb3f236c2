/*
 * Suspending contract for unmarking one tool, given by its id, as favorite.
 */
package com.android.domain.usecases.tools

interface UnMarkFavoriteToolUseCase {
    suspend fun execute(toolId: String)
}
