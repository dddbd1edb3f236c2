package com.android.ilovepdf.utils

import java.io.IOException
import kotlinx.coroutines.delay

/**
 * Runs [block] up to [times] times while it fails with an IOException, waiting between tries with
 * a delay that doubles from [initialDelay] up to [maxDelay]. The last try's failure is thrown.
 */
suspend fun <T> retryIO(
    times: Int = 3,
    initialDelay: Long = 100,
    maxDelay: Long = 1000,
    factor: Double = 2.0,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    repeat(times - 1) {
        try {
            return block()
        } catch (_: IOException) {
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block()
}
