/*
 * Per-destination UI settings whose defaults keep the bottom bar, use Default motion and skip
 * choreography.
 */
package com.android.ilovepdf.ui.navigation.app_navigator

internal data class UiPolicy(
    val hideBottomBar: Boolean = false,
    val motion: Motion = Motion.Default,
    val choreographBottomBarBeforeEnter: Boolean = false
)
