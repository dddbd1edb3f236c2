/*
 * Bundles the crop overlay styling: color, alpha and stroke width for the frame and grid, color
 * and alpha for the outside mask, and a background color.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.jetTheme.ILovePDF_imgviewer_bg
import com.solsatro.androidbeatkit.theme.BeatKitPalette

/**
 * Every field has a default, so CropConfig() is valid. initialFrameSpec defaults to null.
 */
data class CropConfig(
    val frameColor: Color = BeatKitPalette.grey1,
    val frameOutlineColor: Color = BeatKitPalette.grey12,
    val frameAlpha: Float = 1f,
    val frameWidth: Dp = 2.dp,

    val gridColor: Color = BeatKitPalette.grey1,
    val gridAlpha: Float = 0.6f,
    val gridWidth: Dp = 1.dp,

    val maskColor: Color = Color.Black,
    val maskAlpha: Float = 0.5f,

    val backgroundColor: Color = ILovePDF_imgviewer_bg,

    val initialFrameSpec: CropFrameSpec? = null
)
