/*
 * Deletes the named files under the current path, clears the document preview cache, then reports
 * the deletion.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.ilovepdf.presentation.utils.FeedbackModel

internal class DeleteFilesTask(
    private val viewModel: FilesViewModelImpl,
    private val filesToDelete: List<String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.deleteFilesUseCase.execute(viewModel.currentPath, filesToDelete)
        viewModel.documentPreviewUtil.clearDocumentsCache()
        // Reports the requested count, not a confirmed one.
        viewModel.postFeedback(FeedbackModel.FilesDeleted(filesToDelete.size))
    }
}
