/*
 * Contract for opening a premium screen, either from an analytics origin with flags or from a
 * tool.
 */
package com.android.ilovepdf.ui.utils

import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.presentation.tools.Tools

interface ActivityABTestingLauncher {
    fun launchPremiumScreen(
        from: PremiumFrom,
        limitsReached: Boolean,
        shouldGoBack: Boolean,
    )

    fun launchPremiumScreen(tools: Tools)
}
