/*
 * Fetches the home page from the network by reading locale, platform and version from the
 * providers and passing them to the API service, then returning the response body. Failures other
 * than coroutine cancellation are printed and become null.
 */
package com.android.data.datasource.remote

import com.android.common.blocks.block_response.BlockPageResponse
import com.android.common.models.PageResponse
import com.android.data.LocaleProvider
import com.android.data.api.DeviceProvider
import com.android.data.api.HomeApiService
import com.android.data.datasource.HomeDataSource
import kotlin.coroutines.cancellation.CancellationException

class RemoteHomeDataSource(
    private val apiService: HomeApiService,
    private val localeProvider: LocaleProvider,
    private val deviceProvider: DeviceProvider
) : HomeDataSource {

    override suspend fun getHome(): PageResponse<BlockPageResponse>? {
        return try {
            val lang = localeProvider.getLocale()
            val platform = deviceProvider.getPlatform()
            val version = deviceProvider.getVersion()

            val response = apiService.getHome(
                locale = lang, platform = platform, version = version
            )
            // Retrofit gives a null body for non-success statuses, so an HTTP error also reaches
            // callers as null.
            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
