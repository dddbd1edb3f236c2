package com.android.common.socket

/**
 * The events the companion socket delivers; [type] is the name received on the wire. Any other
 * name is read as UNKNOWN.
 */
enum class EventToReceiveType(val type: String) {
    WEB_INFO("web_info"),
    REMOVE_FILE("remove_file"),
    FINISH("finish"),
    FINISH_WITH_ERROR("finish_with_error"),
    UNKNOWN("unknown")
}
