/*
 * Declares news lookup by id with a nullable result, and saving, whose default does nothing.
 */
package com.android.data.datasource

import com.android.common.models.NewsBlocks

interface NewsDataSource {
    suspend fun getNewsById(newsId: String): NewsBlocks?

    suspend fun saveNews(
        id: String,
        news: NewsBlocks,
    ) {
    }
}
