/*
 * Holds a composable lambda that draws a 32 dp solid plus-circle icon for the favorite drop
 * container.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary

val favoriteDropPlusIcon: @Composable (() -> Unit) = {
    ILovePDFBeatKitLibrary.icons.plusCircleSolid.Enabled(size = 32.dp)
}
