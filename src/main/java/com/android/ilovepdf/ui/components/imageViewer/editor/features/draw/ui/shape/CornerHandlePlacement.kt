/*
 * Bundles where one corner handle sits: its track, its rotation in degrees, the vertex position
 * and the handle's own offset.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape

import androidx.compose.ui.geometry.Offset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.ShapeCornerHandleTrack

internal data class CornerHandlePlacement(
    val track: ShapeCornerHandleTrack,
    val rotationDegrees: Float,
    val vertexOffset: Offset,
    val handleOffset: Offset,
)
