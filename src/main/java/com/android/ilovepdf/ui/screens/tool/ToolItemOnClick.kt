/*
 * Suspending click handler for tool items that only calls onClick on the given launcher.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.utils.LaunchOnClickOrPremium

suspend fun toolItemOnClick(
    premium: LaunchOnClickOrPremium
) {
    premium.onClick()
}
