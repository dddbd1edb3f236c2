/*
 * Reads and stores news blocks by id through the injected CacheManager, forwarding each call
 * unchanged.
 */
package com.android.data.datasource.local

import com.android.common.models.NewsBlocks
import com.android.data.datasource.CacheManager
import com.android.data.datasource.NewsDataSource

class LocalNewsDataSource(
    private val cacheManager: CacheManager
): NewsDataSource {

    override suspend fun getNewsById(newsId: String): NewsBlocks? {
        // Null from the cache is returned as is.
        return cacheManager.getNews(newsId)
    }

    override suspend fun saveNews(id: String, news: NewsBlocks) {
        cacheManager.addNews(id, news)
    }
}
