package com.android.data.datasource.remote

import com.android.common.models.NewsBlocks
import com.android.data.LocaleProvider
import com.android.data.api.DeviceProvider
import com.android.data.api.NewsApiService
import com.android.data.datasource.NewsDataSource
import kotlin.coroutines.cancellation.CancellationException

/**
 * Remote data source implementation for news data.
 */
class RemoteNewsDataSource(
    private val apiService: NewsApiService,
    private val localeProvider: LocaleProvider,
    private val deviceProvider: DeviceProvider
) : NewsDataSource {
    
    /**
     * Fetches news blocks by ID from the network API.
     * 
     * @param newsId The unique identifier of the news to fetch
     * @return The news data or null if the request fails
     */
    override suspend fun getNewsById(newsId: String): NewsBlocks? {
        return try {
            // Provider lookups are inside the try, so a failure there also returns null rather
            // than propagating.
            val lang = localeProvider.getLocale()
            val platform = deviceProvider.getPlatform()
            val version = deviceProvider.getVersion()
            val response = apiService.getNewsById(
                locale = lang, id = newsId, platform = platform, version = version
            )
            // A missing body, data or values gives null. A missing background becomes an empty
            // list, while blocks pass through unchanged.
            response.body()?.data?.values?.let { newsData ->
                NewsBlocks(blocks = newsData.blocks, backgroundColor = newsData.background ?: emptyList())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Log the error and return null
            e.printStackTrace()
            null
        }
    }
}
