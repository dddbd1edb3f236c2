/*
 * Declares a suspending action for hiding the app rate dialog.
 */
package com.android.domain.usecases

interface RemoveAppRateDialogUseCase {

    suspend fun execute()
}
