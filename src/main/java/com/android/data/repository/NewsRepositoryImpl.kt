/*
 * Builds a cold flow that serves a news item from the local source first, then fetches the remote
 * copy and caches it locally before emitting it.
 */
package com.android.data.repository

import com.android.common.models.NewsBlocks
import com.android.data.datasource.NewsDataSource
import com.android.domain.NewsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class NewsRepositoryImpl(
    private val localDataSource: NewsDataSource,
    private val remoteDataSource: NewsDataSource
) : NewsRepository {
    override suspend fun getNewsById(newsId: String): Flow<NewsBlocks?> = flow {
        val localNewsDetail = localDataSource.getNewsById(newsId)
        localNewsDetail?.let { emit(it) }

        val remoteNewsDetail = remoteDataSource.getNewsById(newsId)
        remoteNewsDetail?.let {
            localDataSource.saveNews(newsId, it)
            emit(it)
        } ?: run {
            // Null is emitted only when neither source returned the item, so collectors get one or
            // two values.
            if (localNewsDetail == null) emit(null)
        }
    }
}
