/*
 * Tells folder entries apart from document entries. BinFileModel parcels this value by its
 * constant name.
 */
package com.android.ilovepdf.presentation.models

enum class FileType {
    FOLDER,
    DOC
}
