/*
 * Collects the five top-level destinations in a fixed, read-only order.
 */
package com.android.ilovepdf.ui.navigation

val NAV_TOP_LEVEL_DESTINATIONS: List<TopLevelDestination> = listOf(
    Home,
    Files,
    Tools,
    Scanner,
    Settings
)
