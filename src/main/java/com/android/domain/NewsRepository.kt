/*
 * Declares news lookup by id as a Flow whose NewsBlocks values may be null.
 */
package com.android.domain

import com.android.common.models.NewsBlocks
import kotlinx.coroutines.flow.Flow

interface NewsRepository {
    suspend fun getNewsById(newsId: String): Flow<NewsBlocks?>
}
