/*
 * Holds one particle's state as immutable values: position, velocity, gravity, size, depth,
 * rotation, bounce count, start delay, and sway and pulse settings.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.effects

/**
 * Every field is a val, so changing any value means building a new instance, for example with
 * copy.
 */
data class FavoriteParticle(
    val x: Float,
    val y: Float,
    val vx: Float,
    val vy: Float,
    val gravity: Float,
    val baseSizePx: Float,
    val baseScale: Float,
    val depth: Float,
    val rotationDeg: Float,
    val rotationSpeedDeg: Float,
    val bounceFactor: Float,
    val bouncesRemaining: Int,
    val startDelayMillis: Long,
    val swayAmplitudePx: Float,
    val swaySpeed: Float,
    val swayPhase: Float,
    val pulseAmplitude: Float,
    val pulseSpeed: Float,
    val impactStretch: Float = 0f,
    val alpha: Float = 1f,
)
