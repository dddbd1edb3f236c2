/*
 * Bottom-bar animation durations in milliseconds, used for AppNavigator's delays.
 */
@file:JvmName("AppNavigatorKt")

package com.android.ilovepdf.ui.navigation.app_navigator

internal const val BOTTOM_BAR_EXIT_MS = 220
internal const val BOTTOM_BAR_ENTER_MS = 220
private const val POP_TRANSITION_MS = 220
