/*
 * Reports whether the current configuration's screen size class, masked out of screenLayout, is
 * large or bigger; an undefined size counts as not a tablet.
 */
package com.android.ilovepdf.ui.utils

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun isTabletCompose(): Boolean {
    val context = LocalContext.current
    val screenLayout = context.resources.configuration.screenLayout
    val screenSize = screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

    return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
