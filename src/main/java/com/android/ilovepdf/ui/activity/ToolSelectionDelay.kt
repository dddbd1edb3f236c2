/*
 * Suspends the calling coroutine for a fixed 200 milliseconds without blocking its thread.
 */
package com.android.ilovepdf.ui.activity

import kotlinx.coroutines.delay

internal class ToolSelectionDelay internal constructor() {
    suspend fun run() {
        delay(COLOR_PICKER_DELAY)
    }

    private companion object {
        private const val COLOR_PICKER_DELAY: Long = 200L
    }
}
