/*
 * A badge is an id plus a kind taken from Type.
 */
package com.android.domain.models

data class Badge(
    val id: String,
    val type: Type
) {
    /**
     * Events carry the id and type rather than a Badge, to report an addition or removal.
     */
    sealed class BadgeEvent {
        data class BadgeAdded(val id: String, val type: Type) : BadgeEvent()
        data class BadgeRemoved(val id: String, val type: Type) : BadgeEvent()
    }

    enum class Type {
        SCANNER,
        PDF_FROM_SCANNER
    }
}
