package com.mobile.ilovepdf.tooltips.runtime

/**
 * Identifies a screen and the ids it also answers to. Flow steps and anchors name
 * a screen with one string; that string matches when it equals [id] or appears in
 * [aliases].
 */
internal data class ScreenDescriptor(
    val id: String,
    val aliases: Set<String> = emptySet(),
) {
    /** True when [expected] denotes this screen: equal to [id] or one of [aliases]. */
    fun matches(expected: String): Boolean = id == expected || expected in aliases
}
