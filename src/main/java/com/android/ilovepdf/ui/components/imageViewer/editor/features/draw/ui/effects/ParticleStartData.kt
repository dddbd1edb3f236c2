/*
 * Groups a particle's starting position with its initial horizontal velocity.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.effects

internal data class ParticleStartData(
    val startX: Float,
    val startY: Float,
    val initialVx: Float,
)
