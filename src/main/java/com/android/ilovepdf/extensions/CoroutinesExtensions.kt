/*
 * Starts suspend actions on a caller's scope, on the IO or Main dispatcher, and turns a plain
 * provider into a suspend call. The launchers return no Job, so the scope is the only way to
 * cancel them.
 */
package com.android.ilovepdf.extensions

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

fun executeBackground(scope: CoroutineScope, action: suspend () -> Unit) {
    scope.launch(Dispatchers.IO) {
        action()
    }
}

fun executeBackground(scope: CoroutineScope, errorHandler: CoroutineExceptionHandler, action: suspend () -> Unit) {
    // Adding the handler to the context lets it receive any exception that escapes action, when
    // this coroutine is a root one.
    scope.launch(Dispatchers.IO + errorHandler) {
        action()
    }
}

fun executeMain(scope: CoroutineScope, action: suspend () -> Unit) {
    scope.launch(Dispatchers.Main) {
        action()
    }
}

// Resumes with the provider's result, or with its exception if it throws.
suspend fun <T> getValue(provider: () -> T): T {
    // The provider runs on the calling thread, and resumption happens before suspendCoroutine
    // returns.
    return suspendCoroutine { continuation ->
        continuation.resumeWith(runCatching { provider() })
    }
}
