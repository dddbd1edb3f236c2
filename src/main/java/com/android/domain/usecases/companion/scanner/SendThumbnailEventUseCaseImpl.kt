/*
 * Packs the thumbnail details into a THUMBNAIL event and sends it through the repository,
 * returning the repository's Boolean result.
 */
package com.android.domain.usecases.companion.scanner

import com.android.common.socket.EventToSend
import com.android.common.socket.EventToSendType
import com.android.common.socket.ThumbnailPayload
import com.android.domain.CompanionRepository

class SendThumbnailEventUseCaseImpl(private val repository: CompanionRepository) : SendThumbnailEventUseCase {

    override suspend fun execute(id: String, thumbnail: String, fileLength: Long, width: Int, height: Int): Boolean {
        // Width and height go into their own nested Size object, and fileLength is stored under
        // the payload's length field.
        val size = ThumbnailPayload.Size(width, height)
        val payload = ThumbnailPayload(id = id, length = fileLength, size = size, thumbnail = thumbnail)
        val eventToSend = EventToSend(EventToSendType.THUMBNAIL, payload)

        return repository.sendEvent(eventToSend)
    }

}
