package com.android.domain.models

/**
 * A storage location shown on the files landing, with the number of entries it holds.
 */
data class StorageCategory(
    val type: Type,
    val path: String,
    val numberOfFiles: Int
) {
    enum class Type {
        INTERNAL_STORAGE, DOWNLOADS, I_LOVE_PDF, PROCESSED_FILES, SD_CARD, BIN_STORAGE
    }
}
