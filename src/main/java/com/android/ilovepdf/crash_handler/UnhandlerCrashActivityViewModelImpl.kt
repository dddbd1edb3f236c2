/*
 * Builds a logger config from the user use case and settings manager, initializes
 * ILovePDFFileLogger with it, and then posts one Exception-type entry. The full Throwable is
 * logged when present; otherwise the stack-trace array is logged as text.
 */
package com.android.ilovepdf.crash_handler

import androidx.lifecycle.viewModelScope
import com.android.domain.usecases.GetUserUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.logger.CreateLoggerConfigManager
import com.android.ilovepdf.utils.SettingsManager
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes

class UnhandlerCrashActivityViewModelImpl(
    private val getUserUseCase: GetUserUseCase,
    private val settingsManager: SettingsManager
) : UnhandlerCrashActivityViewModel() {

    override fun initLogger(
        logFilePath: String,
        exception: Throwable?,
        exceptionTooLong: Array<Any>?
    ) {
        // A new config manager is created on each call, so no state carries over between calls.
        val createLoggerConfigManager = CreateLoggerConfigManager(getUserUseCase, settingsManager)
        // Runs in viewModelScope, so the work is tied to the lifetime of this view model.
        executeBackground(viewModelScope) {
            val loggerConfig = createLoggerConfigManager.createLoggerConfig(logFilePath)
            // The logger must be initialized with the file-path config before postLog is called.
            ILovePDFFileLogger.init(loggerConfig)
            // Without a Throwable, each stack element goes on its own line; for example, two
            // elements a and b give "Global exception TooLong: a\nb". If the array is null too,
            // the message ends in "null".
            exception?.let {
                ILovePDFFileLogger.postLog(
                    logType = LogTypes.Exception,
                    msg = "Global exception",
                    throwable = exception
                )
            } ?: ILovePDFFileLogger.postLog(
                logType = LogTypes.Exception,
                msg = "Global exception TooLong: ${
                    exceptionTooLong?.joinToString(
                        separator = "\n"
                    )
                }"
            )
        }
    }
}
