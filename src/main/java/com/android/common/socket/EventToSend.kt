package com.android.common.socket

import kotlin.jvm.Transient

/**
 * type is computed from eventType at construction, so copy() with a new eventType recomputes it.
 */
data class EventToSend(
    @Transient val eventType: EventToSendType,
    val data: SendPayload
) {
    // Serialized in place of the transient eventType
    private val type: String = eventType.type
}
