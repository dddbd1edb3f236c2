/*
 * Finds an unused file name by recursively adding or bumping a trailing "(n)" counter until no
 * file exists there.
 */
package com.solsatro.ilovepdfsdk.domain.utils

import java.io.File

class FileNameUtilImpl : FileNameUtil {

    companion object {
        private const val PARENTHESIS_REGEX = "\\((\\d+)\\)$"
    }

    override fun getFileWithRightName(file: File, counter: Int?): File {
        var parenthesisCounter = counter ?: 0
        var fileToReturn = file
        if (file.exists()) {
            parenthesisCounter++
            val name = file.nameWithoutExtension
            val extension = file.extension
            val regex = PARENTHESIS_REGEX.toRegex()
            // Replace an existing trailing "(n)" or append a new one
            val newName = if (regex.containsMatchIn(name)) name.replace(
                regex, "($parenthesisCounter)"
            ) else "$name ($parenthesisCounter)"
            // Files without an extension get no trailing dot.
            val newNameWithExtension = newName.plus(if (extension.isNotEmpty()) ".$extension" else "")
            // Recurses with the bumped counter: if "a.pdf" exists this tries "a (1).pdf", and if
            // that exists too, "(1)" becomes "(2)".
            fileToReturn = getFileWithRightName(File(file.parent, newNameWithExtension), parenthesisCounter)
        }
        return fileToReturn
    }
}
