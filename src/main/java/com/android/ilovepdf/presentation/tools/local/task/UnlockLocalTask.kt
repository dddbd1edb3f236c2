/*
 * Removes the password from one or more PDFs by calling the native library's unlock on each input,
 * writing each result to an output file and emitting progress as a flow. A password problem stops
 * the whole run. Other errors stop the run only when there is a single file.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context
import com.android.data.utils.FileNameUtil
import com.android.ilovepdf.lib.PDFNativeLib
import com.android.ilovepdf.lib.PdfProcessResult
import com.android.ilovepdf.lib.models.PdfProperties
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.exception.PasswordNeededException
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Local task that removes the password from PDF files.
 * Uses PDFNativeLib.unlockPdf to decrypt the PDF.
 * If the password is missing or wrong, throws PasswordNeededException.
 */
class UnlockLocalTask(
    private val pdfNativeLib: PDFNativeLib,
    context: Context,
    fileNameUtil: FileNameUtil
) : BaseLocalToolTask<Params>(context, fileNameUtil) {

    override val type: Tools.Unlock = Tools.Unlock

    /**
     * Keeps the input's extension and appends a suffix, so "report.pdf" becomes
     * "report_unlocked.pdf".
     */
    override fun getOutputFileName(inputPath: String, params: Params): String {
        val file = File(inputPath)
        return "${file.nameWithoutExtension}_unlocked.${file.extension}"
    }

    override fun processFiles(
        params: Params,
        inputPaths: List<Pair<String, String?>>,
        output: TaskOutput
    ): Flow<TaskResult> = flow {
        // An empty list fails here with IllegalArgumentException, so isSingleFile below in
        // practice means exactly one file.
        require(inputPaths.isNotEmpty()) { "No files to unlock" }

        emit(TaskResult.TaskProgress(0))

        val isSingleFile = inputPaths.size <= 1

        for ((index, pair) in inputPaths.withIndex()) {
            // Checked before each file so that a cancelled collector stops before the next native
            // call.
            currentCoroutineContext().ensureActive()

            val (inputPath, _) = pair
            val outputFile = output.getOutputFile(inputPath, "_unlocked")

            // The second item of each pair is the file's password, and a null password is sent as
            // an empty string.
            val result = pdfNativeLib.unlockPdf(
                context,
                PdfProperties(inputPath, outputFile.absolutePath, pair.second),
                pair.second ?: ""
            )

            when (result) {
                is PdfProcessResult.Success -> { }
                is PdfProcessResult.Error -> {
                    // With several files, a failed one is skipped
                    if (isSingleFile) {
                        throw Exception()
                    }
                }
                is PdfProcessResult.WrongPassword -> {
                    // A wrong or missing password aborts the run whatever the file count, so later
                    // files are not processed.
                    throw PasswordNeededException()
                }
                is PdfProcessResult.MissingPassword -> {
                    throw PasswordNeededException()
                }
            }

            // Skipped files still advance progress, so with 3 files the values go 33, 66, 100.
            val progress = ((index + 1) * 100 / inputPaths.size).coerceIn(0, 100)
            emit(TaskResult.TaskProgress(progress))
        }
    }

    override fun castParams(params: Params): Params = params
}
