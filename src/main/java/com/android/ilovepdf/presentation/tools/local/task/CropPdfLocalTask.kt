/*
 * Crops PDFs locally as a tool task. Parameters are cast and validated, an output target is
 * chosen, then processFiles runs each input through CropPdfManager and emits progress, success and
 * error results on a flow. When params carry an outputPath, the only output is the single input
 * file, overwritten in place; otherwise the base class picks the output. Progress is split evenly
 * across inputs, with page progress scaled into each file's share.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context
import com.android.data.utils.FileNameUtil
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.crop.CropPdfManager
import com.android.ilovepdf.presentation.tools.crop.CropPdfParams
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * LOCAL executor for Crop PDF.
 *
 * Applies the user's per-page crop rectangles using [CropPdfManager].
 */
class CropPdfLocalTask(
    context: Context,
    fileNameUtil: FileNameUtil,
    private val cropPdfManager: CropPdfManager
) : BaseLocalToolTask<CropPdfParams>(context, fileNameUtil) {

    override val type = Tools.CropPdf

    /**
     * Any Params that is not CropPdfParams throws, naming the received class.
     */
    override fun castParams(params: Params): CropPdfParams {
        return (params as? CropPdfParams)
            ?: throw IllegalArgumentException(
                "Expected CropPdfParams but received ${params::class.simpleName}"
            )
    }

    /**
     * For example, /a/doc.pdf gives doc_cropped.pdf, and a file with no extension gets no trailing
     * dot.
     */
    override fun getOutputFileName(inputPath: String, params: CropPdfParams): String =
        "${File(inputPath).nameWithoutExtension}_cropped" +
            File(inputPath).extension.takeIf { it.isNotBlank() }
                ?.let { ".$it" }.orEmpty()

    override suspend fun createOutput(
        inputPaths: List<Pair<String, String?>>,
        params: CropPdfParams
    ): TaskOutput {
        // This override only applies when outputPath is set. It then needs exactly one input and a
        // requested path that resolves canonically to that input, so the crop overwrites the
        // source.
        val requested = params.outputPath ?: return super.createOutput(inputPaths, params)
        require(inputPaths.size == 1) { "Crop PDF supports one input PDF at a time" }
        val inputFile = File(inputPaths.single().first)
        val outputFile = File(requested)
        require(inputFile.canonicalPath == outputFile.canonicalPath) {
            "Crop PDF overwrite output must match its input path"
        }
        return TaskOutput.SingleFile(outputFile)
    }

    override suspend fun validateParams(params: CropPdfParams) {
        require(params.pageCrops.isNotEmpty()) { "At least one page crop must be provided" }
    }

    override fun processFiles(
        params: CropPdfParams,
        inputPaths: List<Pair<String, String?>>,
        output: TaskOutput
    ): Flow<TaskResult> = channelFlow {
        require(inputPaths.isNotEmpty()) { "No PDF files to crop" }

        send(TaskResult.TaskProgress(0))

        inputPaths.forEachIndexed { index, (inputPath, password) ->
            coroutineContext.ensureActive()

            val outputFile = output.getOutputFile(inputPath, "_cropped")
            val startTime = Date().time

            try {
                // Page progress is clamped to 0..100 and folded into this file's slot: with 4
                // inputs, index 1 at 50% gives (100 + 50) / 4 = 37. trySend does not suspend, so
                // an update can be dropped if the channel buffer is full.
                cropPdfManager.cropPdf(
                    inputPath,
                    outputFile.absolutePath,
                    params.pageCrops,
                    password
                ) { pageProgress ->
                    val progress =
                        (((index * 100L) + pageProgress.coerceIn(0, 100)) / inputPaths.size)
                            .toInt()
                    trySend(TaskResult.TaskProgress(progress))
                }

                val timeElapsed = Date().time - startTime
                // After a success, progress moves to the end of this file's share: for example,
                // the second of 4 files gives 50.
                val progress = (((index + 1) * 100) / inputPaths.size).coerceIn(0, 100)
                send(TaskResult.TaskProgress(progress))
                send(
                    TaskResult.SingleFileProcessed(
                        inputPath,
                        outputFile.absolutePath,
                        timeElapsed
                    )
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the generic Exception catch below does not report it
                // as a file error.
                throw e
            } catch (e: Exception) {
                // The error is sent before any rethrow, so collectors learn which file failed even
                // when the whole task then fails.
                send(TaskResult.SingleFileError(inputPath, e, -1))
                delay(100)
                // A single-file task fails as a whole; batches go on with the next file
                if (inputPaths.size == 1) throw e
            }
        }
    }

}
