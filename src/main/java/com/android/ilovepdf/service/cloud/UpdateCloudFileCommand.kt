/*
 * Models a request to upload a local file over an existing cloud file, with one Parcelable subtype
 * per provider so a command can be put in a Bundle or Intent.
 */
package com.android.ilovepdf.service.cloud

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class UpdateCloudFileCommand : Parcelable {
    /**
     * Every subtype overrides these four fields, so code holding the sealed base type can read
     * them without casting.
     */
    abstract val fileId: String
    abstract val localFilePath: String
    abstract val fileName: String
    abstract val ownerId: String

    /**
     * This subtype alone adds rev.
     */
    @Parcelize
    data class UpdateDropboxFile(
        override val fileId: String,
        override val localFilePath: String,
        override val fileName: String,
        override val ownerId: String,
        val rev: String
    ) : UpdateCloudFileCommand()

    @Parcelize
    data class UpdateDriveFile(
        override val fileId: String,
        override val localFilePath: String,
        override val fileName: String,
        override val ownerId: String
    ) : UpdateCloudFileCommand()

    @Parcelize
    data class UpdateOneDriveFile(
        override val fileId: String,
        override val localFilePath: String,
        override val fileName: String,
        override val ownerId: String
    ) : UpdateCloudFileCommand()

    /**
     * siteId is only reachable after casting to this subtype.
     */
    @Parcelize
    data class UpdateSharePointFile(
        override val fileId: String,
        override val localFilePath: String,
        override val fileName: String,
        override val ownerId: String,
        val siteId: String
    ) : UpdateCloudFileCommand()
}
