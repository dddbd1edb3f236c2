/*
 * Declares a path-keyed cache of file lists: addFiles stores a list under a path and getFiles
 * reads it back, both declaring IOException.
 */
package com.android.data.datasource

import com.android.data.models.FileDataModel
import java.io.IOException

interface CacheFilesDataSource {
    @Throws(IOException::class)
    suspend fun getFiles(path: String): List<FileDataModel>

    @Throws(IOException::class)
    suspend fun addFiles(
        path: String,
        files: List<FileDataModel>,
    )
}
