/*
 * Stores the given URIs in the current path, posts the not-loading state, reloads the listing,
 * then reports how many were imported.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri
import com.android.ilovepdf.presentation.utils.FeedbackModel

internal class ImportFilesTask(
    private val viewModel: FilesViewModelImpl,
    private val files: List<Uri>
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.importUtils.storeMultipleUris(
            viewModel.currentPath,
            files
        )
        viewModel.postNotLoading()
        // The reload comes after storing so the new files appear.
        viewModel.getFiles()
        viewModel.postFeedback(FeedbackModel.FilesImported(files.size))
    }
}
