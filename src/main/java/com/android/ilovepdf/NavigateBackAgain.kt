/*
 * Same as navigateBack: forwards a single back() call to the AppNavigator.
 */
package com.android.ilovepdf

import com.android.ilovepdf.ui.navigation.app_navigator.AppNavigator

suspend fun navigateBackAgain(appNavigator: AppNavigator) {
    appNavigator.back()
}
