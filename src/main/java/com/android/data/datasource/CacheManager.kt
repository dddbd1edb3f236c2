/*
 * Declares one cache for three kinds of content: file lists keyed by path, the home block pages,
 * and news blocks keyed by id.
 */
package com.android.data.datasource

import com.android.common.blocks.block_response.BlockPageResponse
import com.android.common.models.NewsBlocks
import com.android.data.models.FileDataModel
import java.io.IOException

interface CacheManager {
    @Throws(IOException::class)
    suspend fun addFiles(
        path: String,
        files: List<FileDataModel>,
    )

    /**
     * Unlike CacheFilesDataSource.getFiles, the result is nullable, so callers must handle null as
     * well as an empty list.
     */
    @Throws(IOException::class)
    suspend fun getFiles(path: String): List<FileDataModel>?

    suspend fun addHome(home: List<BlockPageResponse>)

    suspend fun getHome(): List<BlockPageResponse>?

    suspend fun addNews(
        id: String,
        news: NewsBlocks,
    )

    suspend fun getNews(id: String): NewsBlocks?
}
