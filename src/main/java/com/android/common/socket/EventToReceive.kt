/*
 * Incoming event whose raw type string resolves to an enum value.
 */
package com.android.common.socket

data class EventToReceive(
    private val type: String,
    val data: ReceivePayload?
) {
    /**
     * A type string matching no entry yields UNKNOWN instead of null.
     */
    val eventType: EventToReceiveType = EventToReceiveType.entries.firstOrNull {
        it.type == type
    } ?: EventToReceiveType.UNKNOWN
}
