/*
 * Immutable description of one drawn shape: its kind, geometry, fill, border, opacity and
 * transform flags, plus the canvas size it was authored on.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import java.util.UUID

/**
 * Each instance built without an id gets a fresh random UUID string, while copy keeps the existing
 * id.
 */
data class DrawShape(
    val id: String = UUID.randomUUID().toString(),
    val kind: DrawShapeKind,
    val position: Offset,
    val size: Size,
    val hasFill: Boolean,
    val fillColor: Color,
    val borderColor: Color,
    val borderWidth: Float,
    val opacity: Float,
    val authoringCanvas: DrawCanvasSize,
    val cornerRadiusFraction: Float = 0f,
    val rotation: Float = 0f,
    val isVisible: Boolean = true,
    val rotationOffset: Float = 0f,
    val isFlippedH: Boolean = false,
    val isFlippedV: Boolean = false
)
