/*
 * Rotates each given PDF locally through the native library and reports the work as a flow of
 * TaskResult values. The base task supplies the context and output handling, while this class
 * narrows Params to BasicParams and looks up each file's rotation angle in them. Progress starts
 * at 10 and climbs toward 100 as files finish. A password result ends the whole flow, but an
 * ordinary error ends it only when there is a single input.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context
import com.android.data.utils.FileNameUtil
import com.android.ilovepdf.lib.PDFNativeLib
import com.android.ilovepdf.lib.PdfProcessResult
import com.android.ilovepdf.lib.models.PdfProperties
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.exception.PasswordNeededException
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import java.util.Date
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RotateLocalTask(
    private val pdfNativeLib: PDFNativeLib,
    context: Context,
    fileNameUtil: FileNameUtil
) : BaseLocalToolTask<BasicParams>(context, fileNameUtil) {

    override val type = Tools.Rotate

    override fun castParams(params: Params): BasicParams {
        return params as? BasicParams
            ?: throw IllegalArgumentException(
                "Expected BasicParams but received ${params::class.simpleName}"
            )
    }

    /**
     * The extension is kept, so "doc.pdf" becomes "doc_rotated.pdf".
     */
    override fun getOutputFileName(inputPath: String, params: BasicParams): String {
        val file = File(inputPath)
        return "${file.nameWithoutExtension}_rotated.${file.extension}"
    }

    override fun processFiles(
        params: BasicParams,
        inputPaths: List<Pair<String, String?>>,
        output: TaskOutput
    ): Flow<TaskResult> = flow {
        // An empty list fails before any progress is emitted.
        if (inputPaths.isEmpty()) {
            throw IllegalArgumentException("No file to rotate")
        }

        emit(TaskResult.TaskProgress(10))

        // Files are handled in list order, and the cancellation check at the top of each pass can
        // stop the loop between files.
        inputPaths.forEachIndexed { index, inputPair ->
            currentCoroutineContext().ensureActive()

            val inputPath = inputPair.first
            val outputFile = output.getOutputFile(inputPath, "_rotated")
            // Elapsed milliseconds around the native call are reported with the file's result.
            val before = Date().time

            val result = pdfNativeLib.rotatePdf(
                context,
                PdfProperties(inputPath, outputFile.absolutePath, inputPair.second),
                getRotation(inputPath, params)
            )

            when (result) {
                is PdfProcessResult.Success -> {
                    val after = Date().time
                    emit(
                        TaskResult.SingleFileProcessed(
                            inputPath,
                            outputFile.absolutePath,
                            after - before
                        )
                    )
                    // Integer division spreads 90 points over the files: with 3 inputs, index 0
                    // gives 1*90/3+10 = 40, and index 2 gives 100.
                    val progress = ((index + 1) * 90 / inputPaths.size + 10).coerceIn(10, 100)
                    emit(TaskResult.TaskProgress(progress))
                }

                is PdfProcessResult.Error -> {
                    emit(
                        TaskResult.SingleFileError(
                            inputPath,
                            Exception(result.message),
                            result.code
                        )
                    )
                    delay(100)
                    // With a single input, a failed file fails the whole task
                    if (inputPaths.size <= 1) throw Exception()
                    // With several inputs, a failed file still advances progress, so the final
                    // value still reaches 100.
                    val progress = ((index + 1) * 90 / inputPaths.size + 10).coerceIn(10, 100)
                    emit(TaskResult.TaskProgress(progress))
                }

                is PdfProcessResult.MissingPassword, is PdfProcessResult.WrongPassword -> {
                    // Both password cases stop the loop, so later files are not processed.
                    throw PasswordNeededException()
                }
            }
        }
    }

    /**
     * The match is on the exact path string; a null file list or no match gives 0.
     */
    private fun getRotation(currentPath: String, params: BasicParams): Int {
        return params.files?.find { it.path == currentPath }?.rotate ?: 0
    }
}
