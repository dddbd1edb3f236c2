/*
 * Classifies a FileItem by its extension. Each predicate upper-cases the extension and reports
 * whether any entry of one enum carries exactly that string. The checks are independent of each
 * other, so nothing prevents one file from matching more than one of them.
 */
package com.android.common.utils

import com.android.common.file_manager.FileItem

fun FileItem.isImage(): Boolean {
    // firstOrNull yields the first matching entry or null, so a non-null result means some entry
    // matched.
    return ImageExtension.entries.firstOrNull{it.extension == extension.uppercase() } != null
}

fun FileItem.isPdf(): Boolean {
    return PdfExtension.entries.firstOrNull{it.extension == extension.uppercase() } != null
}

fun FileItem.isOffice(): Boolean {
    return OfficeExtension.entries.firstOrNull{it.extension == extension.uppercase() } != null
}

fun FileItem.isWord(): Boolean {
    return WordExtensions.entries.firstOrNull{it.extension == extension.uppercase() } != null
}
fun FileItem.isPowerpoint(): Boolean {
    return PowerpointExtensions.entries.firstOrNull{it.extension == extension.uppercase() } != null
}
fun FileItem.isExcel(): Boolean {
    // For example, "xlsx" becomes "XLSX", which matches XLSX and returns true, while "csv" matches
    // no entry and returns false.
    return ExcelExtensions.entries.firstOrNull{it.extension == extension.uppercase() } != null
}
fun FileItem.isCompressedDoc(): Boolean {
    return ZipExtensions.entries.firstOrNull{it.extension == extension.uppercase() } != null
}

fun FileItem.isTxt(): Boolean {
    return TxtExtensions.entries.firstOrNull{it.extension == extension.uppercase() } != null
}
