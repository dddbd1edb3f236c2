/*
 * Carries a text item's display-space position and size together with the display's own dimensions
 * as one immutable value.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.text

data class DrawTextAnchor(
    val displayX: Float,
    val displayY: Float,
    val textWidth: Float,
    val textHeight: Float,
    val displayWidth: Float,
    val displayHeight: Float
)
