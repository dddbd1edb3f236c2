/*
 * Declares a suspending action that resets the banners.
 */
package com.android.domain.usecases

interface ResetBannersUseCase {
    suspend fun execute()
}
