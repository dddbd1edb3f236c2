package com.mobile.ilovepdf.tooltips.runtime

/**
 * The set of screens currently active; [primary] is the highest-priority one.
 * [visitId] changes whenever the primary screen changes, so a second visit to the
 * same screen is observably new.
 */
internal data class ScreenSnapshot(
    val entries: List<ActiveScreenEntry>,
    val visitId: Long,
) {
    /** The highest-priority active screen (by source rank, then registration order), or null when none is active. */
    val primary: ActiveScreenEntry?
        get() = entries.maxWithOrNull(compareBy<ActiveScreenEntry> { it.source.rank }.thenBy { it.sequence })

    /** True when [expected] denotes any of the active screens (fragments/Compose under an activity). */
    fun matches(expected: String): Boolean = entries.any { it.descriptor.matches(expected) }

    /**
     * When empty, primary is null and matches always returns false.
     */
    val isEmpty: Boolean get() = entries.isEmpty()
}
