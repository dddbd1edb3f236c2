package com.android.ilovepdf.ui.utils

/**
 * A point on screen, in pixels.
 */
data class Coordinates(val x: Float, val y: Float)
