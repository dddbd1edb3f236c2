package com.mobile.ilovepdf.tooltips.runtime

/**
 * A registered anchor. [snapshot] resolves the target at this instant, or returns
 * null when it cannot currently be shown.
 */
internal sealed class AnchorEntry(
    val token: String,
    val id: String,
    val screenId: String?,
) {
    /**
     * Evaluated on every resolve, so the result reflects visibility at call time.
     */
    abstract fun snapshot(): TargetSnapshot?
}
