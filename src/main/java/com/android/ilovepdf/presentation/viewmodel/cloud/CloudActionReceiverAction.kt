/*
 * Turns a cloud action parameter into a view model update, where only an upload status that
 * reports completion triggers a file reload.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import com.android.ilovepdf.service.cloud.CloudActionsParams

internal class CloudActionReceiverAction(
    private val params: CloudActionsParams,
    private val viewModel: CloudFilesViewModelImpl
) {
    suspend operator fun invoke() {
        when (params) {
            is CloudActionsParams.CloudUploadStatus -> {
                // Uploads that are not yet completed leave the list untouched.
                if (params.completed) {
                    viewModel.getFiles()
                }
            }
            else -> {}
        }
    }
}
