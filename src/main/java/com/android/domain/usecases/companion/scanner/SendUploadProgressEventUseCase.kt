/*
 * Contract for reporting upload progress for a file id.
 */
package com.android.domain.usecases.companion.scanner

interface SendUploadProgressEventUseCase {
    suspend fun execute(id: String, progress: Int): Boolean
}
