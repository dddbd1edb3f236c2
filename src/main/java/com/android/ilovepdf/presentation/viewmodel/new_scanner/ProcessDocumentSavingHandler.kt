/*
 * Copies the selected scanned PDFs from the scanner directory into the downloads directory. It
 * then emits a single feedback action that reports either that the PDFs were saved or that
 * something went wrong.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.common.file_manager.FileItem
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.ilovepdf.R

class ProcessDocumentSavingHandler(
    private val documents: List<FileItem>,
    private val viewModel: ScannerPDFListViewModelImpl
) {
    suspend fun run() {
        // Removing duplicate providerFileIds keeps the expected count honest: if one file were
        // listed twice, the code would wait for two upserts when only one can happen.
        val files = documents
            .distinctBy { it.id.providerFileId }

        // With nothing to save, no copy is attempted and no feedback is emitted.
        if (files.isEmpty()) return
        val fileIds = files.map { it.id.providerFileId }
        val destinationPath = viewModel.pathsProvider.getDownloadsPath()

        val result = viewModel.copySelectionUseCase.execute(
            viewModel.pathsProvider.getPdfsFromScannerDirectoryPath(),
            destinationPath,
            fileIds
        )

        // A non-Success result leaves changes null, so the count falls to 0 and the error message
        // is shown.
        val changes = (result as? Result.Success)?.data
        val copiedCount = changes?.count { it is FileManagerChanges.Upsert } ?: 0
        // Only a full copy counts as saved. For example, 3 files with 2 upserts shows
        // something_went_wrong.
        val allSaved = copiedCount == files.size
        viewModel._actionFlow.emit(
            ScannerPDFListViewModel.Action.ShowFeedback(
                if (allSaved) R.string.scanner_pdf_saved else R.string.something_went_wrong
            )
        )
    }
}
