/*
 * Composable that sets the status and navigation bar colours and icon contrast on the hosting
 * Activity's window, with content drawn edge to edge.
 */
package com.android.ilovepdf.ui.utils

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

@Composable
fun ApplySystemBarsStyleModern(
    statusBarColor: Color,
    navigationBarColor: Color = statusBarColor,
    useDarkIcons: Boolean = false
) {
    val view = LocalView.current
    val context = view.context
    // If the view's context is not itself an Activity, the function returns without styling
    // anything.
    val activity = context as? Activity ?: return

    val window = activity.window

    // The lambda is remembered by its inputs, and SideEffect runs it again after every successful
    // recomposition.
    val sideEffect = remember(statusBarColor, navigationBarColor, useDarkIcons, window, view) {
        {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = statusBarColor.toArgb()
            window.navigationBarColor = navigationBarColor.toArgb()

            val controller = WindowInsetsControllerCompat(window, view)
            // true asks for dark icons on light bars, and both bars share the same setting.
            controller.isAppearanceLightStatusBars = useDarkIcons
            controller.isAppearanceLightNavigationBars = useDarkIcons
        }
    }

    SideEffect(sideEffect)
}
