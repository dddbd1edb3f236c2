/*
 * Writes scanner messages to the file logger under the Scanner log type, with each post run inside
 * safeExecution.
 */
package com.android.ilovepdf.logger

import com.android.ilovepdf.extensions.safeExecution
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes

class LoggerImpl : Logger {

    override fun logScannerEvent(message: String) {
        safeExecution {
            ILovePDFFileLogger.postLog(LogTypes.Scanner, message)
        }
    }
}
