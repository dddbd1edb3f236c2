/*
 * Duplicates the named files in the current path, posts the not-loading state, then reports the
 * duplication.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.ilovepdf.presentation.utils.FeedbackModel

internal class DuplicateFilesTask(
    private val viewModel: FilesViewModelImpl,
    private val filesToDuplicate: List<String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.duplicateFilesUseCase.execute(viewModel.currentPath, filesToDuplicate)
        viewModel.postNotLoading()
        // The count equals the names requested, so two names report 2.
        viewModel.postFeedback(FeedbackModel.FilesDuplicated(filesToDuplicate.size))
    }
}
