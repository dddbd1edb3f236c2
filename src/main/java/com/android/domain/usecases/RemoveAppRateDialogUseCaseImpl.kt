/*
 * Hides the rate dialog by delegating once to AppManager.storeShouldNotShowRateDialog, with no
 * logic of its own.
 */
package com.android.domain.usecases

import com.android.domain.AppManager

internal class RemoveAppRateDialogUseCaseImpl(private val appManager: AppManager) :
    RemoveAppRateDialogUseCase {

    override suspend fun execute() {
        appManager.storeShouldNotShowRateDialog()
    }

}
