/*
 * Describes a storage location by its kind, its path and how many files it holds.
 */
package com.android.ilovepdf.ui.model

data class FilesLandingStorageCategory(
    val type: Type,
    val path: String,
    val numberOfFiles: Int
) {
    enum class Type {
        INTERNAL_STORAGE, DOWNLOADS, I_LOVE_PDF, PROCESSED_FILES, SD_CARD, BIN_STORAGE
    }
}
