/*
 * Contract for writing a scanner-related message to the log.
 */
package com.android.ilovepdf.logger

interface Logger {
    fun logScannerEvent(message: String)
}
