/*
 * Contract for choosing a file whose name is not already taken on disk.
 */
package com.solsatro.ilovepdfsdk.domain.utils

import java.io.File

interface FileNameUtil {

    fun getFileWithRightName(file: File, counter: Int? = 0): File

}
