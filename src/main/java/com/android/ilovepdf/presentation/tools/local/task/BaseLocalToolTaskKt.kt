@file:JvmName("BaseLocalToolTaskKt")

package com.android.ilovepdf.presentation.tools.local.task

import java.io.File

/**
 * Gets the output file for an input file.
 * For a SingleFile output this is the output file itself; for MultipleFiles it is a file
 * inside the output directory named after the input with the suffix appended.
 */
fun TaskOutput.getOutputFile(
    inputPath: String,
    suffix: String
): File {
    val inputFile = File(inputPath)
    val outputFileName =
        inputFile.nameWithoutExtension + suffix + if (inputFile.extension.isNotBlank()) ".${inputFile.extension}" else ""
    // SingleFile ignores inputPath and suffix. For MultipleFiles, "a.pdf" with "_x" gives
    // "a_x.pdf", and "notes" gives "notes_x" with no trailing dot.
    return when (this) {
        is TaskOutput.SingleFile -> file
        is TaskOutput.MultipleFiles -> File(directory, outputFileName)
    }
}
