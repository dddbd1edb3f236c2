/*
 * Records where each new touch begins by waiting for every first down event and storing its
 * position in the shared touchOffset state.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class ReorderablePageTouchHandler(
    private val touchOffset: MutableState<Offset>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // Loops until the pointer input coroutine is cancelled, so each new gesture overwrites
            // the offset.
            while (true) {
                val down = awaitFirstDown()
                touchOffset.value = down.position
            }
        }
    }
}
