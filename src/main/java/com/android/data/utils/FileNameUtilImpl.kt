package com.android.data.utils

import java.io.File
import kotlin.io.extension
import kotlin.io.nameWithoutExtension

/**
 * Finds a free name for a file or folder by adding or replacing a trailing "(n)" counter. It
 * retries recursively until the candidate does not exist. Files that are directories are handed to
 * the folder routine. The counter carries across the recursive calls, so each retry tries the next
 * number.
 */
class FileNameUtilImpl: FileNameUtil {
    companion object {
        /**
         * Matches a counter in parentheses only at the very end of the name, for example "(2)" in
         * "scan (2)".
         */
        private const val PARENTHESIS_REGEX = "\\((\\d+)\\)$"
    }

    override fun getFileWithRightName(file: File, counter: Int?, fileExtension: String?): File {
        var count = counter ?: 0
        if (file.isDirectory) {
            return getFolderWithRightName(file, counter)
        }
        // Example: if "report.pdf" exists, the count goes 0→1 and "report (1).pdf" is tried. If
        // that also exists, the regex replaces "(1)" with "(2)".
        if (file.exists()) {
            count++
            val namePart = file.nameWithoutExtension
            val extension = file.extension
            val newName = if (namePart.contains(Regex(PARENTHESIS_REGEX))) {
                namePart.replace(Regex(PARENTHESIS_REGEX), "($count)")
            } else {
                "$namePart ($count)"
            }
            // The file's own extension takes priority. fileExtension is used only when the name
            // has none, and it is left off when it is null or empty.
            val newNameWithExtension = if (extension.isNotEmpty()) {
                "$newName.$extension"
            } else if (fileExtension.isNullOrEmpty()) {
                newName
            } else {
                "$newName.$fileExtension"
            }
            // Each candidate stays in the same parent folder.
            val newFile = File(file.parent, newNameWithExtension)
            return getFileWithRightName(newFile, count, fileExtension)
        } else {
            return file
        }
    }
    override fun getFolderWithRightName(folder: File, counter: Int?): File {
        var count = counter ?: 0
        if (folder.exists()) {
            count++
            val name = folder.name
            // Folder names are not split at dots, so "a.b" becomes "a.b (1)".
            val newName = if (name.contains(Regex(PARENTHESIS_REGEX))) {
                name.replace(Regex(PARENTHESIS_REGEX), "($count)")
            } else {
                "$name ($count)"
            }

            val newFolder = File(folder.parent, newName)
            return getFolderWithRightName(newFolder, count)
        } else {
            return folder
        }
    }
}
