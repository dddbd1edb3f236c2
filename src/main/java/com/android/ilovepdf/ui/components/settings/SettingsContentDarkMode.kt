/*
 * Scrolls the list back to the top, then passes on the dark-mode toggle.
 */
package com.android.ilovepdf.ui.components.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset

internal suspend fun animateToTopAndToggleDarkMode(
    scrollState: ScrollState,
    onDarkModeClick: (Boolean, Offset) -> Unit,
    isDark: Boolean,
    offset: Offset
) {
    // This suspends until the scroll ends, so the toggle runs only afterwards.
    scrollState.animateScrollTo(0)
    onDarkModeClick(isDark, offset)
}
