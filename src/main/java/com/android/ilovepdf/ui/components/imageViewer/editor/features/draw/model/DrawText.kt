/*
 * Describes one text item on the drawing canvas: its content, style, normalized position, rotation
 * and mirroring, plus the canvas size it was authored against.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import java.util.UUID

/**
 * Without an explicit id, each instance gets a random UUID string, and copies made with copy()
 * keep that id.
 */
data class DrawText(
    val id: String = UUID.randomUUID().toString(),
    val content: String = "",
    /** Normalized text anchor position. */
    val position: Offset,
    val color: Color,
    val size: Float,
    val authoringCanvas: DrawCanvasSize,
    val isVisible: Boolean = true,
    val isBold: Boolean = false,
    val isItalic: Boolean = false,
    val isUnderlined: Boolean = false,
    val alignment: DrawTextAlignment = DrawTextAlignment.LEFT,
    val fontId: String = "system",
    val rotationOffset: Float = 0f,
    /** Horizontal mirror. */
    val isFlippedH: Boolean = false,
    /** Vertical mirror. */
    val isFlippedV: Boolean = false,
)
