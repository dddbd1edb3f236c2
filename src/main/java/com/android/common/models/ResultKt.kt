/*
 * Helpers that run a block and return its value as Result.Success, or any thrown Exception as
 * Result.Error, so callers branch on the result instead of catching. Throwables that are not
 * Exceptions still propagate. The overloads differ in whether they print the stack trace and run
 * an onError callback.
 */
@file:JvmName("ResultKt")

package com.android.common.models

import kotlin.Unit

/**
 * A one-argument call resolves to this overload rather than the one with a defaulted onError, and
 * it prints the stack trace.
 */
fun <T : Any> safeResult(
    actionToExecute: () -> T,
): Result<T> {
    return try {
        Result.Success(actionToExecute())
    } catch (e: Exception) {
        e.printStackTrace()
        Result.Error(e)
    }
}

fun <T : Any> safeResult(
    actionToExecute: () -> T,
    onError: (() -> Unit)? = null,
): Result<T> {
    return try {
        Result.Success(actionToExecute())
    } catch (e: Exception) {
        onError?.invoke()
        Result.Error(e)
    }
}

suspend fun <T : Any> suspendSafeResult(
    actionToExecute: suspend () -> T,
): Result<T> {
    return try {
        Result.Success(actionToExecute())
    } catch (e: Exception) {
        Result.Error(e)
    }
}

/**
 * onError has no default here, so callers must pass it, even as null; unlike the other suspend
 * overload, this one also prints the trace.
 */
suspend fun <T : Any> suspendSafeResult(
    actionToExecute: suspend () -> T,
    onError: (() -> Unit)?,
): Result<T> {
    return try {
        Result.Success(actionToExecute())
    } catch (e: Exception) {
        onError?.invoke()
        e.printStackTrace()
        Result.Error(e)
    }
}
