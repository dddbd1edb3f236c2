/*
 * Shares the given pages. Each page's enhanced image path is converted into a file model, and one
 * share action carrying the whole list is emitted on the view model's action flow.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.utils.PathToFileModelConverter

internal class ShareAction(
    private val items: List<ScannerDocumentPageModel>,
    private val viewModel: ScannerDocumentDetailViewModelImpl
) {
    /**
     * Shares selected pages.
     */
    suspend operator fun invoke() {
        val files = PathToFileModelConverter.convertPathsToFileModel(
            items.map { it.enhancedPagePath }
        )
        viewModel.actionFlow.emit(ScannerDocumentDetailViewModel.Action.ShareFiles(files))
    }
}
