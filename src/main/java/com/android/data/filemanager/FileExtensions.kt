@file:JvmName("FileExtensionsKt")

package com.android.data.filemanager

import java.io.File

fun File.getCopyFileName(): String {
    // A path that does not exist is not a directory, so it gets the file-style copy name.
    return if (this.isDirectory) getDirectoryNameForCopy(this) else getDocNameForCopy(this)
}

private fun getDirectoryNameForCopy(file: File): String {
    return file.name + "-copy"
}

private fun getDocNameForCopy(file: File): String {
    val fileExtension = file.extension
    // Remove extension
    val fileNameWithoutExtension = file.nameWithoutExtension
    // "report.pdf" becomes "report-copy.pdf" and "a.tar.gz" becomes "a.tar-copy.gz". An
    // extensionless "notes" becomes "notes-copy" with no trailing dot.
    if (fileExtension.isEmpty()) return "$fileNameWithoutExtension-copy"
    return "$fileNameWithoutExtension-copy.$fileExtension"
}
