/*
 * Supplies a coroutine exception handler that swallows every uncaught exception it receives, so
 * failures in coroutines using it get no handling at all.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ScannerCoroutineExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions are ignored.
    }
}
