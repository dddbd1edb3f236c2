/*
 * Abstract view model contract that lets the crash screen request a crash log.
 */
package com.android.ilovepdf.crash_handler

import androidx.lifecycle.ViewModel

abstract class UnhandlerCrashActivityViewModel : ViewModel() {
    abstract fun initLogger(
        logFilePath: String,
        exception: Throwable?,
        exceptionTooLong: Array<Any>? = null
    )
}
