/*
 * Navigation keys for bottom-bar sections, each supplying icon, selected icon and label resource
 * ids.
 */
package com.android.ilovepdf.ui.navigation

import androidx.navigation3.runtime.NavKey

sealed interface TopLevelDestination : NavKey{
    val icon: Int
    val selectedIcon: Int
    val destinationName: Int
}
