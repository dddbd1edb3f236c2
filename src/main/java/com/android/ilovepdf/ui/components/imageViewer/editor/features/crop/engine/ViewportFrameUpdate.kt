/*
 * Carries one viewport change: image bounds, frame rectangle, minimum frame size, how to apply it
 * and whether to mark initialization.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

internal data class ViewportFrameUpdate(
    val imageBoundsRect: Rect,
    val frameRect: Rect,
    val minimumFrameSize: Size,
    val updateMode: FrameUpdateMode,
    val shouldMarkInitialized: Boolean
)
