/*
 * Shares the given files after removing duplicates. Before emitting the share action, it logs the
 * press and records an analytics event.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.common.file_manager.FileItem
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction

class SharePressedHandler(
    private val files: List<FileItem>,
    private val viewModel: ScannerPDFListViewModelImpl
) {
    suspend fun run() {
        val uniqueFiles = files
            .distinctBy { it.id.providerFileId }

        // If the list is empty after removing duplicates, nothing is logged, tracked or shared.
        if (uniqueFiles.isEmpty()) return

        viewModel.logger.logScannerEvent("PDF List share pressed")
        viewModel.analyticsTracker.trackUserEvent(
            UserAction.FileShare(AppScreen.Scanner, "pdf", AppReferrer.ScannerLanding)
        )
        viewModel._actionFlow.emit(ScannerPDFListViewModel.Action.ShareFiles(uniqueFiles))
    }
}
