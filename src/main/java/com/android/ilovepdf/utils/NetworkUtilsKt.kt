/*
 * Runs onSuccess when checking is skipped or a connection exists, and runs onError only when the
 * check finds no connection.
 */
@file:JvmName("NetworkUtilsKt")

package com.android.ilovepdf.utils

import android.content.Context

fun runWithInternetCheck(
    context: Context,
    shouldCheck: () -> Boolean = { true },
    onSuccess: () -> Unit,
    onError: () -> Unit
) {
    if (shouldCheck()) {
        if (NetworkUtils.hasInternetConnection(context)) onSuccess() else onError()
    } else {
        onSuccess()
    }
}
