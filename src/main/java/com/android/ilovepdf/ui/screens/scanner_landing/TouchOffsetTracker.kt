package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

suspend fun AwaitPointerEventScope.trackTouchOffset(touchOffset: MutableState<Offset>) {
    // Never returns: each new press overwrites the previous offset, and the loop ends only when
    // the pointer-input coroutine is cancelled.
    while (true) {
        // Captura o offset exato onde o usuário tocou na tela
        val down = awaitFirstDown()
        touchOffset.value = down.position
    }
}
