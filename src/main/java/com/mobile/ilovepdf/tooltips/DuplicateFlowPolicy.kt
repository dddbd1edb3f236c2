package com.mobile.ilovepdf.tooltips

/**
 * Decides what happens when two tooltip flows share one flowId.
 */
enum class DuplicateFlowPolicy {
    /** Fail fast on duplicate flowIds. */
    ERROR,
    /** Keep only the last of the duplicates. */
    REPLACE_LAST
}
