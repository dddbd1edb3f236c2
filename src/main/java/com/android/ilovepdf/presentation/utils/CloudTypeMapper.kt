/*
 * Maps between the UI CloudTypeModel, the common CloudType, cloud name strings, and file item
 * providers. The enum-to-enum functions have no else branch, so adding a value to either type
 * makes the when non-exhaustive and stops compilation until it is mapped.
 */
package com.android.ilovepdf.presentation.utils

import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.models.CloudType
import com.android.ilovepdf.ui.model.CloudTypeModel

fun getCloudType(cloudType: CloudTypeModel): CloudType {
    return when (cloudType) {
        CloudTypeModel.Drive -> CloudType.Drive
        CloudTypeModel.Dropbox -> CloudType.Dropbox
        CloudTypeModel.OneDrive -> CloudType.OneDrive
        CloudTypeModel.SharePoint -> CloudType.SharePoint
    }
}

fun getCloudTypeModel(cloudType: CloudType): CloudTypeModel {
    return when (cloudType) {
        CloudType.Drive -> CloudTypeModel.Drive
        CloudType.Dropbox -> CloudTypeModel.Dropbox
        CloudType.OneDrive -> CloudTypeModel.OneDrive
        CloudType.SharePoint -> CloudTypeModel.SharePoint
    }
}

fun getCloudTypeModel(cloudName: String): CloudTypeModel {
    // Matching is exact and case-sensitive; for example, "Drive" or "onedrive" falls through to
    // the exception.
    return when (cloudName) {
        "sharePoint" -> CloudTypeModel.SharePoint
        "drive" -> CloudTypeModel.Drive
        "dropbox" -> CloudTypeModel.Dropbox
        "oneDrive" -> CloudTypeModel.OneDrive
        else -> throw Exception("Cloud not supported")
    }
}

fun getCloudType(cloudName: String): CloudType {
    return when (cloudName) {
        "sharePoint" -> CloudType.SharePoint
        "drive" -> CloudType.Drive
        "dropbox" -> CloudType.Dropbox
        "oneDrive" -> CloudType.OneDrive
        else -> throw Exception("Cloud not supported")
    }
}

fun getCloudModel(fileItem: FileItem): CloudTypeModel {
    // Any provider other than Dropbox, OneDrive or SharePoint falls into the else branch and maps
    // to Drive.
    return when (fileItem.id.provider) {
        FileProvider.DROPBOX -> CloudTypeModel.Dropbox
        FileProvider.ONE_DRIVE -> CloudTypeModel.OneDrive
        FileProvider.SHARE_POINT -> CloudTypeModel.SharePoint
        else -> CloudTypeModel.Drive
    }
}
