/*
 * Wraps a click callback so that any call arriving within intervalMs of the last accepted call is
 * dropped.
 */
@file:JvmName("DebounceClickKt")

package com.android.ilovepdf.ui.utils

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberSingleClick(
    intervalMs: Long = 600L,
    onClick: () -> Unit
): () -> Unit {
    // Kept across recompositions so the debounce survives a recomposition between clicks.
    val lastClickTime = remember { mutableLongStateOf(0L) }

    return {
        // elapsedRealtime is not moved by wall-clock changes. Starting from 0, the first click
        // passes once the device has been up longer than intervalMs.
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime.longValue >= intervalMs) {
            lastClickTime.longValue = now
            onClick()
        }
    }
}
