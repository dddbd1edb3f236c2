package com.android.data.utils

import java.io.File

/**
 * Contract for finding a file or folder name that is not yet taken.
 */
interface FileNameUtil {
    fun getFileWithRightName(file: File, counter: Int? = 0, fileExtension: String? = ""): File
    fun getFolderWithRightName(folder: File, counter: Int? = 0): File
}
