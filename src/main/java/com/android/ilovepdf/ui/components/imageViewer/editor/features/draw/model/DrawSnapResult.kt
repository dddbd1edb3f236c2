/*
 * Pairs a normalized position with the guides it snapped to.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

import androidx.compose.ui.geometry.Offset

data class DrawSnapResult(
    val position: Offset,
    val guides: Set<DrawSnapGuide>,
)
