/*
 * Steps of one stroke, emitted in order: Start, zero or more Move batches, then End.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures

sealed class DrawGestureEvent {

    data class Start(
        val point: DrawPoint
    ) : DrawGestureEvent()

    data class Move(
        val points: List<DrawPoint>
    ) : DrawGestureEvent()

    data object End : DrawGestureEvent()
}
