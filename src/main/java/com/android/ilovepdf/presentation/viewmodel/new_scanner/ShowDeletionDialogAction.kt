/*
 * Shows the page deletion confirmation by storing the chosen dialog in the view model's state,
 * posting that state, and logging which dialog was shown.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel

internal class ShowDeletionDialogAction(
    private val pagesToDelete: List<ScannerDocumentPageModel>,
    private val viewModel: ScannerDocumentDetailViewModelImpl
) {
    suspend operator fun invoke() {
        // The dialog is chosen by count alone: deleting 5 of 5 pages asks for the delete-all
        // confirmation, while deleting 2 of 5 asks for the plain one.
        val dialog = if (pagesToDelete.size == viewModel.currentState.pages.size) {
            ScannerDocumentDetailViewModel.Dialog.DeleteAllPagesConfirmation
        } else {
            ScannerDocumentDetailViewModel.Dialog.DeleteConfirmation
        }
        viewModel.currentState = viewModel.currentState.copy(dialog = dialog)
        viewModel.postViewState()
        viewModel.logger.logScannerEvent("Document detail delete pages dialog shown $dialog")
    }
}
