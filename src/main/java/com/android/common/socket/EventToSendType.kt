package com.android.common.socket

/**
 * The events the app sends over the companion socket; [type] is the name sent on the wire.
 */
enum class EventToSendType(val type: String) {
    SUBSCRIBE("subscribe"),
    THUMBNAIL("thumbnail"),
    PROGRESS("progress"),
    UPLOADED_FILE("uploaded_file"),
    REMOVE_FILE("remove_file")
}
