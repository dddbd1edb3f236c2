package com.solsatro.ilovepdflogger.file

import android.util.Log
import com.solsatro.ilovepdflogger.time.FastDateFormat
import com.solsatro.ilovepdflogger.util.Utils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Locale

/**
 * This class writes logs into a file.
 *
 * @param directory Directory where log files will be stored.
 * @param dateFormatterPattern Pattern used to format the date and time of each log entry.
 * @param startLogs Optional map of logs to include at the start of a new log session.
 */
class FileWriter(private val directory: String, dateFormatterPattern: String, startLogs: Map<String, String>?) {

    private var streamWriter: OutputStreamWriter? = null
    private var mStartLogs: Map<String, String>? = startLogs
    private var dateFormat: FastDateFormat? = FastDateFormat.getInstance(dateFormatterPattern, Locale.getDefault())
    private var logFile: File? = null

    /**
     * Any failure here is only printed, so streamWriter stays null and write() then does nothing.
     */
    init {
        try {
            val path = File(directory)
            val logsDir = File(path.absolutePath + "/Logs")
            if (!logsDir.exists()) {
                logsDir.mkdirs()
            }
            logFile = File(logsDir, "logs.txt")
            initLogSession()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Initializes log session details.
     */
    private fun initLogSession() {
        // The header goes in only when logs.txt is new; an existing file gets just a new session
        // marker after its earlier content.
        if (!logFile!!.exists()) {
            logFile?.createNewFile()
            writeHeader()
        }
        // Append mode keeps entries from earlier sessions.
        val streamWriter = OutputStreamWriter(FileOutputStream(logFile, true))

        streamWriter.write(
            "\n█ File logger session started at ${dateFormat?.format(System.currentTimeMillis())} with ID: ${Utils.generateUUIDv4()}\n"
        )
        // Each start log becomes one "█ key: value" line, written once per session.
        mStartLogs?.forEach { streamWriter.write("█ ${it.key}: ${it.value} \n") }
        streamWriter.write("\n\n")
        streamWriter.flush()

        this.streamWriter = streamWriter
    }

    /**
     * Writes the header to the log file.
     */
    private fun writeHeader() {
        val headerWriter = OutputStreamWriter(FileOutputStream(logFile, true))
        headerWriter.write(asciiArt)
        headerWriter.flush()
        headerWriter.close()
    }

    /**
     * Deletes all log files except the current log file.
     */
    fun deleteLogsDir() {
        val path = File(directory)
        val logsDir = File(path.absolutePath + "/Logs")
        val files = logsDir.listFiles()

        // Paths are compared in absolute form, so only logs.txt survives in the Logs directory.
        files?.filter { it.absolutePath != logFile?.absolutePath }?.forEach { it.delete() }
    }

    /**
     * Writes a message to the log file with a timestamp.
     *
     * @param message The message to log.
     */
    fun write(message: String) {
        // Nothing is written while the writer or the date format is null.
        val outputStreamWriter = streamWriter.takeIf { dateFormat != null }
        if (outputStreamWriter != null) {
            try {
                outputStreamWriter.write(frameLogMessage("${dateFormat?.format(System.currentTimeMillis())} $message"))
                outputStreamWriter.flush()
            } catch (e: Exception) {
                Log.e(javaClass.simpleName, "e:", e)
            }
        }
    }

    /**
     * Example: "12:00 a\nbc" has a longest line of 7, giving 9 border chars; each line is padded
     * to 7 between "╠ " and " ║", so every row is 11 wide.
     */
    private fun frameLogMessage(message: String): String {
        val lines = message.split("\n")

        // Detect the longest line
        val maxLength = lines.maxOfOrNull { it.length } ?: 0

        val horizontalBorder = "═".repeat(maxLength + 2)

        // Frame each line between "╠" on the left and "║" on the right
        return buildString {
            appendLine("╔$horizontalBorder╗")
            lines.forEach { line ->
                appendLine("╠ ${line.padEnd(maxLength)} ║")
            }
            appendLine("╚$horizontalBorder╝")
        }
    }

    companion object {
        val asciiArt: String = """
       _                    _____  _____  ______ 
    (_) |                  |  __ \|  __ \|  ____|
     _| |     _____   _____| |__) | |  | | |__   
    | | |    / _ \ \ / / _ \  ___/| |  | |  __|  
    | | |___| (_) \ V /  __/ |    | |__| | |      
    |_|______\___/ \_/ \___|_|    |_____/|_|     
                                                                            
    """.trimIndent()
    }
}
