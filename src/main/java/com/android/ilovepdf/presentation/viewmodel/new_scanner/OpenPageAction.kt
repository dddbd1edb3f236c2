/*
 * Opens one scanned page for viewing. The page's enhanced image path is converted into a file
 * model, which is emitted on the view model's action flow as an open-page request, and the click
 * is then logged with the page name.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.utils.PathToFileModelConverter

internal class OpenPageAction(
    private val page: ScannerDocumentPageModel,
    private val viewModel: ScannerDocumentDetailViewModelImpl
) {
    /**
     * Opens the page.
     */
    suspend operator fun invoke() {
        val document = PathToFileModelConverter.convertPathToFileModel(page.enhancedPagePath)
        viewModel.actionFlow.emit(ScannerDocumentDetailViewModel.Action.OpenDocumentPage(document))
        viewModel.logger.logScannerEvent("Document detail page clicked ${page.name}")
    }
}
