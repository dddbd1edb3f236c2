/*
 * Suspending contract for marking one tool, given by its id, as favorite.
 */
package com.android.domain.usecases.tools

interface MarkToolAsFavoriteUseCase {
    suspend fun execute(toolId: String)
}
