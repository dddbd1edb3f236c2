/*
 * Forwards the given NavKey to AppNavigator.navigate from a suspending context.
 */
package com.android.ilovepdf

import androidx.navigation3.runtime.NavKey

import com.android.ilovepdf.ui.navigation.app_navigator.AppNavigator

suspend fun navigateTo(appNavigator: AppNavigator, navKey: NavKey) {
    appNavigator.navigate(navKey)
}
