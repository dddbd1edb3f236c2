/*
 * Records through the AppManager that the dialog with this id should not be shown.
 */
package com.android.domain.usecases

import com.android.domain.AppManager

class DoNotShowDialogAgainUseCaseImpl(private val appManager: AppManager) : DoNotShowDialogAgainUseCase {
    override suspend fun execute(dialogId: String) {
        appManager.shouldNotShowDialog(dialogId)
    }
}
