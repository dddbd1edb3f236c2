/*
 * Box around signature points; width and height are computed from its edges on each read.
 */
package com.solsatro.signaturekit.core.model

data class SignatureBounds(val minX: Float, val minY: Float, val maxX: Float, val maxY: Float) {
    val width: Float get() = maxX - minX
    val height: Float get() = maxY - minY
}
