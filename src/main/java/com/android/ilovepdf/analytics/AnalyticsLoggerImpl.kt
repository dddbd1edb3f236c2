/*
 * Writes each analytics message to the file logger as an AppStatus entry, running the call inside
 * the safeExecution helper.
 */
package com.android.ilovepdf.analytics

import com.android.ilovepdf.extensions.safeExecution
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import com.mobile.ilovepdfanalytics.AnalyticLogger

class AnalyticsLoggerImpl : AnalyticLogger {

    override fun logEvent(message: String) {
        safeExecution {
            ILovePDFFileLogger.postLog(LogTypes.AppStatus, message)
        }
    }
}
