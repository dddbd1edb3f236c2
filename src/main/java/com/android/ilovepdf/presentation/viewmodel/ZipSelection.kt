/*
 * Zips the selection in the current folder, then drops the loading state and shows feedback naming
 * the new zip.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.ilovepdf.presentation.utils.FeedbackModel

internal suspend fun FilesViewModelImpl.zipSelectionInBackground(zipName: String, selection : List<String>){
    // Loading ends and feedback is posted only if this call returns without throwing.
    zipSelectionUseCase.execute(currentPath, zipName, selection)

    postNotLoading()

    postFeedback(FeedbackModel.ZipWithSelectionCreated(zipName))
}
