/*
 * Pairs a preparer block with its screen, its target and its removal token.
 */
package com.mobile.ilovepdf.tooltips.runtime

data class TargetPreparerEntry(
    val token: String,
    val screenId: String,
    val targetId: String,
    val block: suspend () -> Unit
)
