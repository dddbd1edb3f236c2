/*
 * Holds the immutable rotation and flip flags of a drawn object, unrotated and unflipped by
 * default.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state

data class DrawObjectOrientation(
    val rotationOffset: Float = 0f,
    val isFlippedH: Boolean = false,
    val isFlippedV: Boolean = false,
)
