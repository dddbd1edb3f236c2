package com.android.ilovepdf.extensions

import kotlinx.coroutines.channels.SendChannel

/**
 * Sends without suspending. It returns false when the channel is closed or full, or when trySend
 * throws.
 */
fun <E> SendChannel<E>.safeOffer(value: E): Boolean {
    if (isClosedForSend) return false

    return try {
        trySend(value).isSuccess
    } catch (e: Exception) {
        false
    }
}
