/*
 * Names the storage backends a FileItem id can point to.
 */
package com.android.common.file_manager

enum class FileProvider {
    LOCAL,
    GOOGLE_DRIVE,
    DROPBOX,
    ONE_DRIVE,
    SHARE_POINT
}
