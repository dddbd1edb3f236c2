/*
 * Rotates one page's enhanced image 90 degrees clockwise through the view model's scanner manager;
 * this action neither emits an action nor changes view state itself.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.zalmerex.core.RotationAngle

internal class RotatePageAction(
    private val viewModel: ScannerDocumentDetailViewModelImpl,
    private val page: ScannerDocumentPageModel
) {
    suspend operator fun invoke() {
        viewModel.scannerManager.rotatePage(page.enhancedPagePath, RotationAngle.ROTATION_90_CW)
    }
}
