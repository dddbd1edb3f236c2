/*
 * Helpers that return the last segment of a path string, with or without extension.
 */
package com.solsatro.ilovepdfsdk.domain.utils

import java.io.File

object FileUtils {

    fun getFileName(path: String): String {
        return File(path).name
    }

    fun getFileNameWithoutExtension(path: String): String {
        return File(path).nameWithoutExtension
    }
}
