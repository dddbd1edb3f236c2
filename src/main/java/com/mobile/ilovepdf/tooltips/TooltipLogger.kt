package com.mobile.ilovepdf.tooltips

/** Diagnostic sink for the library. */
fun interface TooltipLogger {
    /**
     * throwable is nullable, so implementations must accept messages without one.
     */
    fun log(message: String, throwable: Throwable?)
}
