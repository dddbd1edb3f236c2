/*
 * Internal contract for downloading a file described by DownloadParams, reporting DownloadResult
 * values through a Flow.
 */
package com.solsatro.ilovepdfsdk.domain.utils

import com.solsatro.ilovepdfsdk.params.DownloadParams
import kotlinx.coroutines.flow.Flow

internal interface DownloadManager {
    suspend fun downloadFile(params: DownloadParams): Flow<DownloadResult>
}
