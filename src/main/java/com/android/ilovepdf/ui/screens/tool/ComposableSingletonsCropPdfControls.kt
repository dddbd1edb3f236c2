/*
 * Holds a composable lambda that draws the icon for whichever crop aspect ratio it receives.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.runtime.Composable
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio

val cropPdfAspectRatioIcon: @Composable ((CropPdfAspectRatio) -> Unit) = { it ->
    CropPdfAspectRatioIcon(it)
}
