package com.android.ilovepdf.presentation.account

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [value] gives a non-null result (view models post from Dispatchers.IO). */
internal fun <T : Any> await(what: String, timeoutMs: Long = 15_000, value: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}
