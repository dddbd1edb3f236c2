/*
 * Copies the selected pages' enhanced images from the current document into the downloads folder
 * through the view model's copy use case, then reports the number of saved pages to the screen and
 * logs the save.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.common.models.Result
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel

internal class PagesSavingAction(
    private val pages: List<ScannerDocumentPageModel>,
    private val viewModel: ScannerDocumentDetailViewModelImpl
) {
    suspend operator fun invoke() {
        val pagePaths = pages.map { it.enhancedPagePath }
        val downloadsPath = viewModel.pathsProvider.getDownloadsPath()
        val result = viewModel.copySelectionUseCase.execute(
            viewModel.currentDocument?.path ?: "",
            downloadsPath,
            pagePaths
        )
        // A failed copy emits no feedback, but the save event is still logged below.
        if (result is Result.Success) {
            viewModel.actionFlow.emit(
                ScannerDocumentDetailViewModel.Action.ShowPagesSavedFeedback(pages.size)
            )
        }
        viewModel.logger.logScannerEvent("Document detail pages saved")
    }
}
