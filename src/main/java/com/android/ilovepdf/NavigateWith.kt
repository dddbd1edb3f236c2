/*
 * Same effect as navigateTo: passes the key to AppNavigator.navigate.
 */
package com.android.ilovepdf

import androidx.navigation3.runtime.NavKey

import com.android.ilovepdf.ui.navigation.app_navigator.AppNavigator

suspend fun navigateWith(appNavigator: AppNavigator, key: NavKey) {
    appNavigator.navigate(key)
}
