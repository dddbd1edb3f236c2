/*
 * Wraps the id in a RemoveFilePayload, tags it as REMOVE_FILE inside an EventToSend, and passes it
 * to the repository, returning the repository's Boolean result unchanged.
 */
package com.android.domain.usecases.companion.scanner

import com.android.common.socket.EventToSend
import com.android.common.socket.EventToSendType
import com.android.common.socket.RemoveFilePayload
import com.android.domain.CompanionRepository

class SendRemoveFileEventUseCaseImpl(private val repository: CompanionRepository) : SendRemoveFileEventUseCase {

    override suspend fun execute(id: String): Boolean {
        val payload = RemoveFilePayload(id)
        val eventToSend = EventToSend(EventToSendType.REMOVE_FILE, payload)
        return repository.sendEvent(eventToSend)
    }

}
