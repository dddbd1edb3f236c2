/*
 * Protects PDF files locally with a password by running the native library once per input and
 * reporting progress and per-file results as a flow. The task fits into BaseLocalToolTask by
 * supplying its tool type, a params cast and an output name. processFiles emits 10% first, then
 * for each file builds an output path, calls protectPdf, and reports success with its elapsed time
 * or an error. Progress then advances so that the last file reaches 100%. A missing or wrong
 * password ends the whole flow.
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
import com.solsatro.ilovepdfsdk.params.ProtectParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import java.util.Date
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ProtectLocalTask(
    private val pdfNativeLib: PDFNativeLib,
    context: Context,
    fileNameUtil: FileNameUtil
) : BaseLocalToolTask<ProtectParams>(context, fileNameUtil) {

    override val type = Tools.Protect

    /**
     * Params of any other type throw, so callers must pass ProtectParams.
     */
    override fun castParams(params: Params): ProtectParams =
        params as? ProtectParams
            ?: throw IllegalArgumentException("Expected ProtectParams but received ${params::class.simpleName}")

    override fun getOutputFileName(inputPath: String, params: ProtectParams): String {
        val file = File(inputPath)
        // For example, "/docs/report.pdf" gives "report_protected.pdf"; a file with no extension
        // ends in a trailing dot.
        return "${file.nameWithoutExtension}_protected.${file.extension}"
    }

    override fun processFiles(
        params: ProtectParams,
        inputPaths: List<Pair<String, String?>>,
        output: TaskOutput
    ): Flow<TaskResult> = flow {
        // An empty list fails before any progress is emitted.
        if (inputPaths.isEmpty()) {
            throw IllegalArgumentException("No file to protect")
        }
        emit(TaskResult.TaskProgress(10))

        inputPaths.forEachIndexed { index, (inputPath, originalName) ->
            currentCoroutineContext().ensureActive()
            val outputFile = output.getOutputFile(inputPath, "_protected")
            val start = Date().time
            val props = PdfProperties(inputPath, outputFile.absolutePath, originalName)
            // A null password is passed as an empty string.
            when (val result = pdfNativeLib.protectPdf(context, props, params.password ?: "")) {
                is PdfProcessResult.Success -> {
                    val end = Date().time
                    // Elapsed time is in milliseconds, measured from just before the properties
                    // are built.
                    emit(TaskResult.SingleFileProcessed(inputPath, outputFile.absolutePath, end - start))
                }
                is PdfProcessResult.Error -> {
                    emit(TaskResult.SingleFileError(inputPath, Exception(result.message), result.code))
                    delay(100)
                    // A single-file task fails on error; with several files the rest are still processed
                    if (inputPaths.size <= 1) throw Exception()
                }
                is PdfProcessResult.MissingPassword,
                is PdfProcessResult.WrongPassword -> {
                    // Unlike a plain error, this stops the remaining files whatever their count.
                    throw PasswordNeededException()
                }
            }
            // Progress spreads 90 points over the files: with 3 files it goes 40, 70, then 100.
            emit(TaskResult.TaskProgress(((index + 1) * 90 / inputPaths.size + 10).coerceIn(10, 100)))
        }
    }
}
