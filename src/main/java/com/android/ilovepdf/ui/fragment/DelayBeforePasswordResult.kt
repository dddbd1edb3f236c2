/*
 * Suspends the calling coroutine for 100 milliseconds without blocking its thread; cancelling the
 * coroutine ends the wait early.
 */
package com.android.ilovepdf.ui.fragment

import kotlinx.coroutines.delay

internal suspend fun delayBeforePasswordResult() {
    delay(100)
}
