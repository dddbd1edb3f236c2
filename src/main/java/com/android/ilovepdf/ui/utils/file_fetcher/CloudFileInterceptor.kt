/*
 * Loads Google Drive cloud file images with account authentication and passes every other image
 * request down the chain unchanged. Each Drive load runs inside the account session, which
 * supplies a bearer token. The request is disk-cached under the file id and always runs on the IO
 * dispatcher. If a load fails with HTTP 403, the file is fetched again from the data source and
 * loaded once more with its stored thumbnail URL.
 */
package com.android.ilovepdf.ui.utils.file_fetcher

import coil3.intercept.Interceptor
import coil3.network.HttpException
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.ErrorResult
import coil3.request.ImageResult
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.cloud.CloudAccountSession
import com.android.data.datasource.FilesDataSource
import com.android.ilovepdf.ui.components.images.source.CloudFileSource
import kotlinx.coroutines.Dispatchers

class CloudFileInterceptor(
    private val accountSession: CloudAccountSession,
    private val dataSource: FilesDataSource
) : Interceptor {

    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val data = chain.request.data

        // Any data type other than CloudFileSource continues down the chain as is.
        if (data !is CloudFileSource) {
            return chain.withRequest(chain.request).proceed()
        }

        return when (data.fileProvider) {
            FileProvider.GOOGLE_DRIVE -> handleDriveData(chain, data, dataSource)
            else -> chain.withRequest(chain.request).proceed()
        }
    }

    private suspend fun handleDriveData(
        chain: Interceptor.Chain,
        data: CloudFileSource,
        dataSource: FilesDataSource
    ): ImageResult {
        val result = getDriveImage(chain, data)
        // Only an ErrorResult caused by HTTP 403 leads to a retry; successes and other errors are
        // returned directly.
        return if (result !is ErrorResult || !result.isHttp403()) {
            result
        } else {
            val fileId = FileId(
                FileProvider.GOOGLE_DRIVE,
                data.account,
                data.fileId
            )
            // Ensure we have updated thumbnail url
            val fileItem = dataSource.getFileById(fileId) ?: return result
            val cloudFile = fileItem.cloudFileInfo!!
            val newDataSource = data.copy(url = cloudFile.thumbnail)
            // The retry is a single attempt, and a second 403 is returned without another lookup.
            getDriveImage(chain, newDataSource)
        }
    }

    private suspend fun getDriveImage(
        chain: Interceptor.Chain,
        data: CloudFileSource
    ): ImageResult = accountSession.withAccount(
        provider = data.fileProvider,
        accountKey = data.account
    ) { accessToken ->
        val request = chain.request.newBuilder()
            .httpHeaders(
                NetworkHeaders.Builder()
                    .add("Authorization", "Bearer $accessToken")
                    .build()
            )
            // Store the image with the key == fileId
            .diskCacheKey(data.fileId)
            .coroutineContext(Dispatchers.IO)
            .data(data.url?.replace("=s220", "=s1000"))
            .build()

        chain.withRequest(request).proceed()
    }

    /**
     * A 403 counts whether the HttpException is thrown directly or wrapped one level deep; a
     * missing response or any other code gives false.
     */
    private fun ErrorResult.isHttp403(): Boolean {
        val exception = throwable as? HttpException
            ?: (throwable.cause as? HttpException)
        return exception?.response?.code == 403
    }
}
