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
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RepairLocalTask(
    private val pdfNativeLib: PDFNativeLib,
    context: Context,
    fileNameUtil: FileNameUtil
) : BaseLocalToolTask<Params>(context, fileNameUtil) {

    override val type: Tools.RepairPdf get() {
        return Tools.RepairPdf //Tool type
    }

    /*
     * Repairs every input file with the native lib and emits the results to the flow:
     * 1. The overall progress starts at 10 and grows after every file up to 100.
     * 2. Every file emits either a processed result or an error result.
     * If the only file fails, an exception is thrown; a missing or wrong password always stops the whole process.
     */

    override fun processFiles(
        params: Params,
        inputPaths: List<Pair<String, String?>>,
        output: TaskOutput
    ): Flow<TaskResult> = flow {
        if (inputPaths.isNotEmpty()) {
            emit(TaskResult.TaskProgress(10)) // Emits the progress of the task
            inputPaths.forEachIndexed { index, it ->
                coroutineContext.ensureActive() // This is to check if the coroutine is still active

                val inputPath = it.first
                val password = it.second
                val outFile = output.getOutputFile(inputPath, "_repaired")
                val startTime = Date().time
                val nativeResponse = pdfNativeLib.repairPdf(
                    context,
                    PdfProperties(
                        inputPath,
                        outFile.absolutePath,
                        password
                    )
                )

                when (nativeResponse) {
                    is PdfProcessResult.Error -> {
                        val errorResponse = TaskResult.SingleFileError(
                            inputPath,
                            Exception(nativeResponse.message),
                            nativeResponse.code
                        )
                        emit(errorResponse)
                        delay(100)
                        // With several files a failure is only reported, and progress still
                        // advances so the bar can reach 100 while the remaining files are
                        // processed.
                        if (inputPaths.size > 1) {
                            emit(
                                TaskResult.TaskProgress(
                                    ((index + 1) * 90 / inputPaths.size + 10).coerceIn(
                                        10,
                                        100
                                    )
                                )
                            )
                        } else {
                            // With one file the error result is emitted first, then the flow
                            // fails, because nothing was produced.
                            throw Exception()
                        }
                    }

                    is PdfProcessResult.MissingPassword, is PdfProcessResult.WrongPassword -> {
                        // A missing or wrong password on any file ends the whole flow, and later
                        // files are not attempted.
                        throw PasswordNeededException()
                    }

                    is PdfProcessResult.Success -> {
                        // Elapsed wall-clock milliseconds for this file's native repair only.
                        val timeElapsed = Date().time - startTime
                        emit(
                            TaskResult.SingleFileProcessed(
                                inputPath,
                                outFile.absolutePath,
                                timeElapsed
                            )
                        )
                        // Progress is the share of files done, scaled into 10..100 with integer
                        // division; with 3 files it reads 40, 70, then 100 after the last one.
                        emit(
                            TaskResult.TaskProgress(
                                ((index + 1) * 90 / inputPaths.size + 10).coerceIn(
                                    10,
                                    100
                                )
                            )
                            //The coerceIn is used to limit the value between 10 and 100
                        )
                    }
                }
            }
        } else {
            // An empty input list is rejected before any progress is emitted.
            throw IllegalArgumentException("No files to repair")
        }
    }

    /**
     * The params are used as given, with no conversion.
     */
    override fun castParams(params: Params): Params {
        return params
    }


    override fun getOutputFileName(inputPath: String, params: Params): String {
        val file = File(inputPath)
        // "doc.pdf" becomes "doc_repaired.pdf"; an input with no extension yields a name ending in
        // a bare dot.
        return "${file.nameWithoutExtension}_repaired.${file.extension}"
    }
}
