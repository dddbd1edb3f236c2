/*
 * Describes where a local task writes its output, either one file or a directory of files, each
 * exposing its absolute path as resultPath.
 */
package com.android.ilovepdf.presentation.tools.local.task

import java.io.File

sealed interface TaskOutput {
    data class SingleFile(val file: File) : TaskOutput {
        override val resultPath: String
            get() = file.absolutePath
    }

    data class MultipleFiles(val directory: File) : TaskOutput {
        override val resultPath: String
            get() = directory.absolutePath

        fun getOutputFile(fileName: String): File = File(directory, fileName)
    }

    val resultPath: String

}
