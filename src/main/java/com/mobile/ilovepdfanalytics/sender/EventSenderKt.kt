/*
 * Turns an Event into a readable sentence for logs, chosen by its type. For event, the optional
 * referrer, value and extra each add a sentence only when non-null. For screen_view, only the
 * optional referrer is added, and any other type gives a fixed text.
 */
@file:JvmName("EventSenderKt")

package com.mobile.ilovepdfanalytics.sender

fun Event.getEventMessage(): String {
    return when (this.type) {
        "event" -> {
            buildString {
                append("${this@getEventMessage.category} event: The action performed is ${this@getEventMessage.action} on screen ${this@getEventMessage.screen}.")
                this@getEventMessage.referrer?.let { referrer ->
                    append(" It comes from screen $referrer.")
                }
                this@getEventMessage.value?.let { value ->
                    append(" The action has a useful parameter: $value.")
                }
                this@getEventMessage.extra?.let { extra ->
                    append(" The action has extra information: $extra.")
                }
            }
        }

        "screen_view" -> {
            buildString {
                // Screen home with referrer tools gives Navigating to screen home from tools,
                // without a final period.
                append("Navigating to screen ${this@getEventMessage.screen}")
                this@getEventMessage.referrer?.let { referrer ->
                    append(" from $referrer")
                }
            }
        }

        else -> {
            "Unknown event type"
        }
    }
}
