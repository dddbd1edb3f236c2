/*
 * Shared preset config contract: a size multiplier and an alpha multiplier.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

interface BrushConfig {
    val sizeMultiplier: Float
    val alphaMultiplier: Float
}
