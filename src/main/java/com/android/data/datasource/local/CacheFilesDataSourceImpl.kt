/*
 * Reads and writes per-path file lists through the injected CacheManager, only turning a missing
 * entry into an empty list.
 */
package com.android.data.datasource.local

import com.android.data.datasource.CacheFilesDataSource
import com.android.data.datasource.CacheManager
import com.android.data.models.FileDataModel
import java.io.IOException

internal class CacheFilesDataSourceImpl(
    private val cacheManager: CacheManager
) : CacheFilesDataSource {

    @Throws(IOException::class)
    override suspend fun getFiles(path: String): List<FileDataModel> {
        // A null result from the cache becomes an empty list, so callers never receive null.
        return cacheManager.getFiles(path).orEmpty()
    }

    @Throws(IOException::class)
    override suspend fun addFiles(
        path: String,
        files: List<FileDataModel>
    ) {
        cacheManager.addFiles(
            path = path,
            files = files
        )
    }
}
