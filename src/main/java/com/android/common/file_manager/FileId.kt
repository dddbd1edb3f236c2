/*
 * Identifies a file by its provider, an optional account key, a provider-specific id and an
 * optional site id. Companion helpers convert providers to and from strings and from CloudType
 * values. The defaults describe a local file with an empty id.
 */
package com.android.common.file_manager

import com.android.common.models.CloudType

data class FileId(
    val provider: FileProvider = FileProvider.LOCAL,
    val accountKey: String? = null,
    val providerFileId: String = "",
    val siteId: String? = null,
) {

    companion object {
        /**
         * For local files, the path is stored as providerFileId, with no account or site.
         */
        fun fromLocalPath(path: String): FileId {
            return FileId(
                FileProvider.LOCAL,
                null,
                path,
                null
            )
        }

        /**
         * Reading this output back through fileProviderFromString returns the same provider, for
         * example DROPBOX gives "FileProvider.DROPBOX", which maps back to DROPBOX.
         */
        fun nativeFileProvider(provider: FileProvider): String {
            return when (provider) {
                FileProvider.LOCAL -> "FileProvider.LOCAL"
                FileProvider.GOOGLE_DRIVE -> "FileProvider.GOOGLE_DRIVE"
                FileProvider.DROPBOX -> "FileProvider.DROPBOX"
                FileProvider.ONE_DRIVE -> "FileProvider.ONE_DRIVE"
                FileProvider.SHARE_POINT -> "FileProvider.SHARE_POINT"
            }
        }

        /**
         * Accepts both prefixed and bare names. Any other string, including empty or unknown ones,
         * falls back to LOCAL.
         */
        fun fileProviderFromString(string: String): FileProvider {
            return when (string) {
                "FileProvider.GOOGLE_DRIVE", "GOOGLE_DRIVE" -> FileProvider.GOOGLE_DRIVE
                "DROPBOX", "FileProvider.DROPBOX" -> FileProvider.DROPBOX
                "FileProvider.ONE_DRIVE", "ONE_DRIVE", -> FileProvider.ONE_DRIVE
                "FileProvider.SHARE_POINT", "SHARE_POINT" -> FileProvider.SHARE_POINT
                else -> FileProvider.LOCAL
            }
        }

        /**
         * No CloudType maps to LOCAL.
         */
        fun cloudTypeToFileProvider(cloudType: CloudType): FileProvider {
            return when (cloudType) {
                CloudType.Drive -> FileProvider.GOOGLE_DRIVE
                CloudType.Dropbox -> FileProvider.DROPBOX
                CloudType.OneDrive -> FileProvider.ONE_DRIVE
                CloudType.SharePoint -> FileProvider.SHARE_POINT
            }
        }
    }

}
