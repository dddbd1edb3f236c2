/*
 * Carries one NavigationSuiteType value for code that takes this scope.
 */
package com.android.ilovepdf.ui.navigation

import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteType

class AppNavSuiteScope(val navSuiteType: NavigationSuiteType)
