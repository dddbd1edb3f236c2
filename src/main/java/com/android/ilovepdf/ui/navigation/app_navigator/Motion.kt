/*
 * Enumerates three motion kinds: default, fade and shared Z-axis.
 */
package com.android.ilovepdf.ui.navigation.app_navigator

enum class Motion {
    Default,
    Fade,
    SharedAxisZ
}
