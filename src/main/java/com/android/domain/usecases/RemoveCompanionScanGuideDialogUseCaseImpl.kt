/*
 * Records through AppManager that the companion scan guide dialog should not show; execute only
 * delegates and keeps no state.
 */
package com.android.domain.usecases

import com.android.domain.AppManager

internal class RemoveCompanionScanGuideDialogUseCaseImpl(
    private val appManager: AppManager
) : RemoveCompanionScanGuideDialogUseCase {
    override suspend fun execute() {
        appManager.storeShouldNotShowCompanionScanGuideDialog()
    }
}
