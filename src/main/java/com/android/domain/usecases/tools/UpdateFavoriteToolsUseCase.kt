/*
 * Suspending contract for changing favorite status of many tools at once, via two id lists.
 */
package com.android.domain.usecases.tools

interface UpdateFavoriteToolsUseCase {
    suspend fun execute(
        markAsFavorite: List<String>,
        unmarkAsFavorite: List<String>,
    )
}
