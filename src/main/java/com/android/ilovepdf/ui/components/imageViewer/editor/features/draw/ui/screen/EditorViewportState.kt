/*
 * Bundles what the editor viewport reads: an unfiltered and a filtered bitmap, adjustment and
 * transform state, two display flags and vertical insets.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

import android.graphics.Bitmap
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState

/**
 * The insets default to 0f, so a caller that omits them gets zero for each.
 */
data class EditorViewportState(
    val baseBitmap: Bitmap,
    val filteredBitmap: Bitmap,
    val adjustState: AdjustState,
    val showOriginal: Boolean,
    val isZoomed: Boolean,
    val transformState: ImageTransformState,
    val topInset: Float = 0f,
    val bottomInset: Float = 0f,
)
