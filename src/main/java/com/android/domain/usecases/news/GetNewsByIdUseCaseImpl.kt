/*
 * Streams a news item by id and drops premium banner blocks when the local user is premium; the
 * user record is read once per execute call.
 */
package com.android.domain.usecases.news

import com.android.common.models.NewsBlocks
import com.android.domain.NewsRepository
import com.android.domain.UserRepository
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class GetNewsByIdUseCaseImpl(
    private val newsRepository: NewsRepository,
    private val userRepository: UserRepository,
) : GetNewsByIdUseCase {
    override suspend fun execute(newsId: String): Flow<NewsBlocks?> {

        // The user is read before the flow is returned, so a later change to the premium flag does
        // not refilter any emissions.
        val localUser = getUser()

        return newsRepository.getNewsById(newsId).map {
            // Null news passes through as null; blocks [text, premium_banner] become [text] only
            // when the user is premium.
            it?.let { news ->
                // Premium users don't get the premium banner blocks
                val filtered = news.blocks.filterNot { block ->
                    block.type == "premium_banner" && localUser?.premium == true
                }
                news.copy(blocks = filtered)
            }
        }
    }

    private suspend fun getUser(): UserDomainModel? {
        return userRepository.getLocalUserFlow().first()
    }
}
