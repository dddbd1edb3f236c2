/*
 * Turns raw pointer input into strokes and reports each one through a single callback as one
 * Start, any number of Move batches and then End. Only the pointer that went down first is
 * followed, and other pointers are ignored. The outer loop then waits for the next gesture.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange

suspend fun PointerInputScope.detectDrawingGestures(
    onGestureEvent: (DrawGestureEvent) -> Unit
) {
    awaitEachGesture {
        // With requireUnconsumed set to false, a stroke can start even when another handler has
        // already consumed the down event.
        val firstDown = awaitFirstDown(requireUnconsumed = false)

        firstDown.consume()

        onGestureEvent(
            DrawGestureEvent.Start(
                DrawPoint(
                    offset = firstDown.position,
                    pressure = firstDown.pressure,
                    timeMillis = firstDown.uptimeMillis
                )
            )
        )

        val pointerId = firstDown.id
        var event = awaitPointerEvent()

        while (true) {
            val change = event.changes.firstOrNull { it.id == pointerId }

            // The stroke ends when the tracked pointer lifts or is missing from the event, and End
            // is still sent.
            if (change == null || !change.pressed) {
                break
            }

            val movement = change.positionChange()

            // Events with no movement are neither consumed nor reported.
            if (movement != Offset.Zero) {
                change.consume()

                // Historical samples keep their own positions and times but reuse the latest
                // pressure, and the current position is appended last.
                val points =
                    change.historical.map { historical ->
                        DrawPoint(
                            offset = historical.position,
                            pressure = change.pressure,
                            timeMillis = historical.uptimeMillis
                        )
                    } + DrawPoint(
                        offset = change.position,
                        pressure = change.pressure,
                        timeMillis = change.uptimeMillis
                    )

                onGestureEvent(
                    DrawGestureEvent.Move(points)
                )
            }

            event = awaitPointerEvent()
        }

        onGestureEvent(DrawGestureEvent.End)
    }
}
