/*
 * One input sample holding position, pointer pressure and uptime in milliseconds.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures

import androidx.compose.ui.geometry.Offset

data class DrawPoint(
    val offset: Offset,
    val pressure: Float,
    val timeMillis: Long
)
