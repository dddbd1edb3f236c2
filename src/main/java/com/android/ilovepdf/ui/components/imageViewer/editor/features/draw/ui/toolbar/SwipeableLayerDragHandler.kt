/*
 * Pointer-input handler that starts a drag only after a long press and passes on only vertical
 * movement. isDraggingThis and dragOffset are state shared with the caller. The flag stays true
 * for the whole gesture, and dragOffset adds up the Y deltas. End and cancel both reset the shared
 * state and then call onDragEnd, so an interrupted drag settles the same way a release does.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SwipeableLayerDragHandler(
    private val onDragStart: (Offset) -> Unit,
    private val isDraggingThis: MutableState<Boolean>,
    private val onDragEnd: () -> Unit,
    private val dragOffset: MutableFloatState,
    private val onDragDelta: (dragAmount: Float) -> Unit,
) : PointerInputEventHandler {

    /**
     * Each move event is consumed so that other pointer handlers ignore it. For example, moves of
     * 4 and then -1 leave dragOffset at 3, and onDragDelta receives 4 and then -1.
     */
    override suspend fun PointerInputScope.invoke() {
        detectDragGesturesAfterLongPress(
            onDragStart = { offset ->
                isDraggingThis.value = true
                onDragStart(offset)
            },
            onDragEnd = {
                isDraggingThis.value = false
                dragOffset.floatValue = 0f
                onDragEnd()
            },
            onDragCancel = {
                isDraggingThis.value = false
                dragOffset.floatValue = 0f
                onDragEnd()
            },
            onDrag = { change, dragAmount ->
                change.consume()
                dragOffset.floatValue += dragAmount.y
                onDragDelta(dragAmount.y)
            },
        )
    }
}
