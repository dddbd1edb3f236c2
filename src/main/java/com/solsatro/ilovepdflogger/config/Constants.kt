/*
 * Holds fixed defaults: a logcat switch, a log tag, the logs subdirectory and a date-time pattern.
 */
package com.solsatro.ilovepdflogger.config

class Constants {
    companion object {
        const val LOGCAT_ENABLE = true
        const val DEFAULT_TAG = "iLovePDFLogger"
        const val DIRECTORY = "/Logs"
        const val DEFAULT_PATTERN = "dd-MM-yyyy HH:mm:ss"
    }
}
