/*
 * A window counts as compact when either dimension is compact, so a wide but short window, such as
 * a phone in landscape, counts too.
 */
@file:JvmName("DeviceUtilsKt")

package com.android.ilovepdf.ui.utils

import androidx.window.core.layout.WindowHeightSizeClass
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass

val WindowSizeClass.isCompact: Boolean
    get() = windowWidthSizeClass == WindowWidthSizeClass.COMPACT || windowHeightSizeClass == WindowHeightSizeClass.COMPACT
