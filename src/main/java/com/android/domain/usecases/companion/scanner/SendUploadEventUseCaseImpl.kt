/*
 * Implements the upload-progress contract by wrapping the id and progress in an
 * UploadProgressPayload, tagging it PROGRESS, and sending it through the repository.
 */
package com.android.domain.usecases.companion.scanner

import com.android.common.socket.EventToSend
import com.android.common.socket.EventToSendType
import com.android.common.socket.UploadProgressPayload
import com.android.domain.CompanionRepository

class SendUploadEventUseCaseImpl(private val repository: CompanionRepository) : SendUploadProgressEventUseCase {

    override suspend fun execute(id: String, progress: Int): Boolean {
        // Progress is passed on as given, with no clamping or range check here.
        val payload = UploadProgressPayload(id = id, progress = progress)
        val eventToSend = EventToSend(EventToSendType.PROGRESS, payload)

        return repository.sendEvent(eventToSend)
    }

}
