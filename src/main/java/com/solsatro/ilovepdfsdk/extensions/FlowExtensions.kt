package com.solsatro.ilovepdfsdk.extensions

import kotlinx.coroutines.channels.SendChannel

/**
 * Safely offers a value to the channel, returning false if offering fails
 */
fun <E> SendChannel<E>.safeOffer(value: E): Boolean {
    // A closed channel returns false before trySend is attempted.
    if (isClosedForSend) return false
    return try {
        val result = trySend(value)
        result.isSuccess
    } catch (e: Exception) {
        false
    }
}
