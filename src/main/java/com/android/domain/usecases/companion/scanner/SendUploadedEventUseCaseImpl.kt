/*
 * Builds an UploadedPayload from the id and the server URL, wraps it in an EventToSend, and
 * returns the repository's Boolean send result.
 */
package com.android.domain.usecases.companion.scanner

import com.android.common.socket.EventToSend
import com.android.common.socket.EventToSendType
import com.android.common.socket.UploadedPayload
import com.android.domain.CompanionRepository

class SendUploadedEventUseCaseImpl(private val repository: CompanionRepository) : SendUploadedEventUseCase {

    override suspend fun execute(id: String, serverUrl: String): Boolean {
        // serverUrl goes into the payload's serverUrl field. The type is UPLOADED_FILE, not PROGRESS.
        val payload = UploadedPayload(id = id, serverUrl = serverUrl)
        val eventToSend = EventToSend(EventToSendType.UPLOADED_FILE, payload)

        // The result is returned unchanged, so the caller decides what to do when it is false.
        return repository.sendEvent(eventToSend)
    }

}
