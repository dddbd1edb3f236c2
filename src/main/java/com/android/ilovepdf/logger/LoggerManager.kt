/*
 * Contract for building a logger Config for a log file path, possibly suspending.
 */
package com.android.ilovepdf.logger

import com.solsatro.ilovepdflogger.config.Config

interface LoggerManager {
    suspend fun createLoggerConfig(logFilePath: String): Config
}
