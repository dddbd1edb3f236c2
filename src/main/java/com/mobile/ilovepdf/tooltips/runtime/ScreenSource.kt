package com.mobile.ilovepdf.tooltips.runtime

/** Where a screen enters from. Priority is by origin, then registration order. */
internal enum class ScreenSource(
    val rank: Int,
) {
    /**
     * A higher rank wins: Compose outranks fragment, which outranks activity, whatever their
     * registration order.
     */
    ACTIVITY(0),
    FRAGMENT(1),
    COMPOSE(2),
}
