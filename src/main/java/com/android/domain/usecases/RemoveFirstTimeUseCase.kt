/*
 * Declares a suspending action for removing the app's first-time state.
 */
package com.android.domain.usecases

interface RemoveFirstTimeUseCase {

    suspend fun execute()
}
