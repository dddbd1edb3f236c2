/*
 * Two possible locations for export output: the source directory or processed.
 */
package com.android.ilovepdf.utils

enum class ExportOutputLocation {
    SOURCE_DIRECTORY,
    PROCESSED
}
