/*
 * Adapts the view model to a plain function type, so a caller holding picker params can forward
 * them to uploadToCloud.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.ilovepdf.ui.activity.CloudFilePickerActivity

class UploadToCloudHandler(private val viewModel: FilesViewModelImpl): (CloudFilePickerActivity.CloudFilePickerParams) -> Unit {

    override fun invoke(params: CloudFilePickerActivity.CloudFilePickerParams) {
        viewModel.uploadToCloud(params)
    }
}
