/*
 * Declares a suspending lookup that returns a flow of nullable news blocks for one id.
 */
package com.android.domain.usecases.news

import com.android.common.models.NewsBlocks
import kotlinx.coroutines.flow.Flow

interface GetNewsByIdUseCase {
    suspend fun execute(newsId: String): Flow<NewsBlocks?>
}
