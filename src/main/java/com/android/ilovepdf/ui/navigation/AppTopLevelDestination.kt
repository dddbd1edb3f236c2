/*
 * Describes a top-level navigation entry by route, icon id, name id and badge flag, with the badge
 * off by default.
 */
package com.android.ilovepdf.ui.navigation

data class AppTopLevelDestination(
    val route: String,
    val icon: Int,
    val destinationName: Int,
    val showBadge: Boolean = false
)
