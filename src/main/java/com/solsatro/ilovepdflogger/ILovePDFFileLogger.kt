/*
 * Appends formatted log entries to files through a FileWriter built from the Config given to init.
 * Each postLog call hands its work to a ThreadQueue, where the text is built and written, so
 * callers do not wait on file I/O. init should run before any logging, because the writer is
 * created only once.
 */
package com.solsatro.ilovepdflogger

import android.util.Log
import com.solsatro.ilovepdflogger.config.Config
import com.solsatro.ilovepdflogger.file.FileWriter
import com.solsatro.ilovepdflogger.file.LogTypes
import com.solsatro.ilovepdflogger.threading.ThreadQueue
import java.io.File

object ILovePDFFileLogger {

    private var initialized = false
    private var isEnable = true
    internal var config: Config? = null
    /**
     * Computed once, on the first read; if that read happens while config is still null, the
     * cached null stays and later posts are dropped.
     */
    private val fileWriter: FileWriter? by lazy {
        val config = this.config
        if (config != null) {
            FileWriter(
                directory = config.directory,
                dateFormatterPattern = config.dateFormatterPattern,
                startLogs = config.initData
            )
        } else {
            null
        }
    }

    private var logQueue: ThreadQueue = ThreadQueue("LogQueue")

    fun init(config: Config) {
        if (!initialized) {
            this.config = config
            initialized = true
            // Only the first init gets here, and this post is the first read of fileWriter, so it
            // binds the writer to this config.
            postLog(LogTypes.AppStatus, "Inicio de sesión de Log")
        }
    }

    /**
     * Returns the queue's result, or null when there is no writer and the message is discarded.
     */
    fun postLog(logType: LogTypes, msg: String, throwable: Throwable? = null) =
        fileWriter?.run {
            logQueue.postRunnable {
                // The entry is an indent, the type and the message, plus any exception details.
                val finalMsg = StringBuilder("    $logType:    $msg ").apply {
                    if (throwable != null) {
                        append(formatExceptionMessage(throwable))
                    }
                }.toString()
                write(finalMsg)
            }
        }

    private fun formatExceptionMessage(throwable: Throwable?): String {
        return buildString {
            when (throwable) {
                null -> kotlin.run {
                    appendLine("Throwable is null")
                }
                else -> kotlin.run {
                    appendLine("\nMessage: ${throwable.message}")
                    appendLine("Exception: ${throwable.javaClass.simpleName}")
                    appendLine("Details: ${throwable.message}")
                    appendLine("StackTrace:")

                    try {
                        val stackTrace = Log.getStackTraceString(throwable)
                        buildString {
                            // Trailing blank lines are dropped so the last frame gets the closing
                            // mark: with three lines the first stays plain, the second gets ├ and
                            // the third └.
                            val lines = stackTrace.split("\n").dropLastWhile { it.isBlank() }

                            lines.forEachIndexed { index, line ->
                                if (index == lines.size - 1) {
                                    appendLine("    └$line")
                                } else if (index > 0) {
                                    appendLine("    ├$line")
                                } else {
                                    appendLine(line)
                                }
                            }
                        }.also { appendLine(it) }
                        appendLine("END")
                    } catch (e: NullPointerException) {
                        appendLine("Throwable is null")
                    } ?: appendLine("Throwable is null")
                }
            }
        }.removeSuffix("\n")
    }

    fun deleteFiles() {
        checkBlock { fileWriter?.deleteLogsDir() }
    }

    fun getLogFile(): File {
        // Yields <directory>//Logs/logs.txt; with no config the File has an empty path.
        val logPath: String? = config?.directory?.let { "$it//Logs/logs.txt" }
        return if (logPath != null) {
            File(logPath)
        } else {
            File("")
        }
    }

    private fun checkBlock(block: () -> Unit) {
        // The block runs only after init and while enabled; the error is logged only when enabled
        // but not initialized.
        if (!initialized || !isEnable) {
            if (isEnable) {
                Log.e(
                    this::class.java.simpleName,
                    "SDK not initialized maybe forgot call FileLogger.init(config: Config)"
                )
            }
            return
        }

        block()
    }
}
