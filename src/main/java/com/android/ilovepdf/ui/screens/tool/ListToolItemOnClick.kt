/*
 * Suspending click handler for list tool rows that only calls onClick on the given launcher.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.utils.LaunchOnClickOrPremium

suspend fun listToolItemOnClick(
    premium: LaunchOnClickOrPremium
) {
    premium.onClick()
}
