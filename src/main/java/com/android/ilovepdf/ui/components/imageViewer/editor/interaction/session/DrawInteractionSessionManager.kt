/*
 * Tracks short-lived gesture state for drawing: at most one eraser stroke in progress and whether
 * a text move is underway. A stroke must be started before points can be appended, because append
 * and finish return null when no path is stored. Finishing clears the path and puts the width back
 * to the default. The text move flag refuses a second start until it is ended.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.interaction.session

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures.DrawPoint

private const val DEFAULT_ERASER_WIDTH_PX = 50f

class DrawInteractionSessionManager internal constructor() {

    private var currentEraserPath: Path? = null
    private var currentEraserWidth: Float = DEFAULT_ERASER_WIDTH_PX
    private var isTextMoveSessionActive: Boolean = false

    fun resetAll() {
        clearEraserStroke()
        endTextMoveSession()
    }

    fun startEraserStroke(
        start: Offset,
        width: Float,
    ): ActiveEraserStroke {
        // The stored Path and the returned stroke share one instance, so later appends extend the
        // path that earlier returned strokes hold.
        return Path().also { path ->
            path.moveTo(start.x, start.y)
            currentEraserPath = path
            currentEraserWidth = width
        }.let { path ->
            ActiveEraserStroke(path, width)
        }
    }

    fun appendToEraserStroke(points: List<DrawPoint>): ActiveEraserStroke? {
        val path = currentEraserPath ?: return null
        points.forEach { point ->
            path.lineTo(point.offset.x, point.offset.y)
        }
        return ActiveEraserStroke(path, currentEraserWidth)
    }

    fun finishEraserStroke(): ActiveEraserStroke? {
        val path = currentEraserPath ?: return null
        val result = ActiveEraserStroke(path, currentEraserWidth)
        clearEraserStroke()
        return result
    }

    fun beginTextMoveSession(hasActiveText: Boolean): Boolean {
        // Returns false when there is no text or a session is already open, so callers should act
        // only on true.
        if (!hasActiveText || isTextMoveSessionActive) return false
        isTextMoveSessionActive = true
        return true
    }

    fun endTextMoveSession() {
        isTextMoveSessionActive = false
    }

    private fun clearEraserStroke() {
        currentEraserPath = null
        currentEraserWidth = DEFAULT_ERASER_WIDTH_PX
    }
}
