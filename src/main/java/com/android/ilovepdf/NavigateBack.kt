/*
 * Delegates a back navigation to the given AppNavigator as a suspend call.
 */
package com.android.ilovepdf

import com.android.ilovepdf.ui.navigation.app_navigator.AppNavigator

suspend fun navigateBack(appNavigator: AppNavigator) {
    appNavigator.back()
}
