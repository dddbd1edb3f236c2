/*
 * Sorts a FileModel into file categories by its upper-cased extension and picks an icon, a tool
 * type and a formatted date from that. Each is* check scans one extension enum. The icon and tool
 * lookups call these checks in a fixed order, and the first match wins. Properties at the end
 * expose the same results without call syntax.
 */
package com.android.ilovepdf.extensions

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ExcelExtensions
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.models.FolderColorModel
import com.android.ilovepdf.presentation.models.ImageExtension
import com.android.ilovepdf.presentation.models.OfficeExtension
import com.android.ilovepdf.presentation.models.PdfExtension
import com.android.ilovepdf.presentation.models.PowerpointExtensions
import com.android.ilovepdf.presentation.models.TxtExtensions
import com.android.ilovepdf.presentation.models.UnknownExtensions
import com.android.ilovepdf.presentation.models.WordExtensions
import com.android.ilovepdf.presentation.models.ZipExtensions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun FileModel.getDocIcon(): Int {
    // Enum extensions are compared in upper case, so "pdf" and "PDF" are treated alike.
    val ext = extension.uppercase()

    // The branches are tried in order, so the extension categories come before the folder type
    // check.
    return when {
        this.isImage() -> ImageExtension.valueOf(ext).resource
        // For PDF, zip and text files, a missing enum entry falls back to the unknown icon instead
        // of throwing.
        this.isPdf() -> PdfExtension.entries.find { it.extension == ext }?.resource ?: UnknownExtensions.UNKNOWN.resource
        this.isOffice() -> OfficeExtension.valueOf(ext).resource
        this.isCompressedDoc() -> ZipExtensions.entries.find { it.extension == ext }?.resource ?: UnknownExtensions.UNKNOWN.resource
        this.isTxt() -> TxtExtensions.entries.find { it.extension == ext }?.resource ?: UnknownExtensions.UNKNOWN.resource
        this.type == FileType.FOLDER -> R.drawable.ic_file_manager_folder
        else -> UnknownExtensions.UNKNOWN.resource
    }
}

fun FileModel.isImage(): Boolean {
    return ImageExtension.entries.any { it.extension == extension.uppercase() }
}

fun FileModel.isPdf(): Boolean {
    return PdfExtension.entries.any { it.extension == extension.uppercase() }
}

fun FileModel.isOffice(): Boolean {
    return OfficeExtension.entries.any { it.extension == extension.uppercase() }
}

fun FileModel.isWord(): Boolean {
    return WordExtensions.entries.any { it.extension == extension.uppercase() }
}

fun FileModel.isPowerpoint(): Boolean {
    return PowerpointExtensions.entries.any { it.extension == extension.uppercase() }
}

fun FileModel.isExcel(): Boolean {
    return ExcelExtensions.entries.any { it.extension == extension.uppercase() }
}

fun FileModel.isCompressedDoc(): Boolean {
    return ZipExtensions.entries.any { it.extension == extension.uppercase() }
}

fun FileModel.isTxt(): Boolean {
    return TxtExtensions.entries.any { it.extension == extension.uppercase() }
}

fun FileModel.getFolderIcon(): Int {
    // A null colorName, or one that matches no entry's colorName, falls back to the FOLDER_1 icon.
    return colorName?.let { key ->
        FolderColorModel.entries.find { it.colorName == key }?.let {
            FolderColorModel.valueOf(key).iconRes
        } ?: FolderColorModel.FOLDER_1.iconRes
    } ?: FolderColorModel.FOLDER_1.iconRes
}

fun FileModel.getFileTypeForTool(): TypeForTool {
    // PDF and image are checked before the three Office kinds. Text files and every other
    // extension both end up as NOTHING.
    return when {
        isPdf() -> TypeForTool.PDF
        isImage() -> TypeForTool.IMAGE
        isExcel() -> TypeForTool.EXCEL
        isPowerpoint() -> TypeForTool.POWERPOINT
        isWord() -> TypeForTool.WORD
        isTxt() -> TypeForTool.NOTHING
        else -> TypeForTool.NOTHING
    }
}

fun FileModel.dateTimeFormatted(): String {
    // A new formatter is built on each call. Month names follow the device locale, and the time
    // uses a 24-hour clock.
    val simpleDateFormat = SimpleDateFormat("dd MMM yyyy, HH:mm:ss", Locale.getDefault())
    // Date(long) reads creationDate as milliseconds since the epoch.
    return simpleDateFormat.format(Date(creationDate))
}

/**
 * Without these JvmNames, each property getter would compile to the same JVM signature as its
 * matching get* function and clash with it.
 */
@get:JvmName("docIconValue")
val FileModel.docIcon: Int
    get() = getDocIcon()

@get:JvmName("folderIconValue")
val FileModel.folderIcon: Int
    get() = getFolderIcon()

@get:JvmName("fileTypeForToolValue")
val FileModel.fileTypeForTool: TypeForTool
    get() = getFileTypeForTool()
