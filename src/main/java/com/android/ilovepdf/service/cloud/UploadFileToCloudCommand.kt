package com.android.ilovepdf.service.cloud

import android.os.Parcelable
import com.android.ilovepdf.ui.model.CloudTypeModel
import kotlinx.parcelize.Parcelize

/**
 * This command is used to define the parameters that the upload task needs in order to work.
 * [UploadParams.isCopyingFromId] is optional and defaults to null.
 * */
sealed class UploadFileToCloudCommand : Parcelable{

    @Parcelize
    internal data class UploadParams(
        val pathId: String?,
        val localPaths: List<String>,
        val type: CloudTypeModel,
        val ownerId: String,
        val isCopyingFromId: String? = null
    ): UploadFileToCloudCommand()

    @Parcelize
    internal data class CancelUpload(
        val uploadId: String
    ): UploadFileToCloudCommand()
}
