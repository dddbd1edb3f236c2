/*
 * Runs local PDF operations for the tool tasks. Subclasses open their inputs with getDocuments,
 * build a PdfProcessorTask and pass it to startTask. startTask picks the output file, reports its
 * path, then runs the processor and reports progress, completion or error through callbacks. Where
 * output goes depends on state set before the call: setupMultipleFilesOutput points getFile at a
 * new output directory, and setupSingleFile switches it back to the download or default directory.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context
import android.net.Uri

import com.android.data.utils.FileNameUtil
import com.android.ilovepdf.utils.PathUtils
import com.solsatro.ilovepdfsdk.domain.utils.ProgressUtil
import com.pspdfkit.document.DocumentSaveOptions
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.document.processor.PdfProcessor
import com.pspdfkit.document.processor.PdfProcessorTask

import io.reactivex.rxjava3.core.Flowable

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

abstract class LocalTask(
    protected val context: Context,
    private val fileNameUtil: FileNameUtil
)  : LocalToolTask {

    /**
     * Starts false and is changed only by the two setup methods.
     */
    private var multipleFiles: Boolean = false
    private var multiplesFileOutputPath: String = ""

    /**
     * Each pair is a path and an optional password; the result keeps each path beside its opened
     * document, in input order.
     */
    protected fun getDocuments(paths: List<Pair<String, String?>>): List<Pair<String, PdfDocument>> {
        return paths.map {
            val document: PdfDocument =
                PdfDocumentLoader.openDocument(context, Uri.fromFile(File(it.first)), it.second)
            Pair(it.first, document)
        }

    }

    protected suspend fun startTask(
        task: PdfProcessorTask,
        nameOfFile: String,
        saveOptions: DocumentSaveOptions? = null,
        downloadPath: String? = null,
        onComplete: () -> Unit,
        onError: (error: Exception) -> Unit,
        onProgress: (progress: Int) -> Unit,
        resultPath: (path: String) -> Unit
    ) {
        // The coroutine is awaited at once, so startTask returns only after processing has
        // finished or failed.
        GlobalScope.async {
            val file = getFile(nameOfFile, downloadPath)

            // In multiple-files mode the reported path is the output directory rather than the
            // file written into it.
            if (multipleFiles) {
                resultPath(multiplesFileOutputPath)
            } else {
                resultPath(file.path)
            }

            val processor: Flowable<PdfProcessor.ProcessorProgress> = if (saveOptions == null) {
                PdfProcessor.processDocumentAsync(task, file)
            } else {
                PdfProcessor.processDocumentAsync(task, file, saveOptions)
            }

            // blockingSubscribe holds this coroutine's thread until the Flowable ends; onComplete
            // fires only on success, and an error reaches onError wrapped in a new Exception.
            processor
                .doOnComplete { onComplete() }
                .blockingSubscribe(
                    {
                        onProgress(getProgress(it.pagesProcessed, it.totalPages))
                    },
                    {
                        onError(Exception(it))
                    }
                )
        }.await()

    }

    private fun getFile(nameOfFile: String, downloadPath: String?): File {
        val file = File(downloadPath ?: PathUtils.getOutputPath(context))
        if (!file.exists()) {
            file.mkdirs()
        }
        return if (multipleFiles) {
            fileNameUtil.getFileWithRightName(File(multiplesFileOutputPath, nameOfFile))
        } else {
            fileNameUtil.getFileWithRightName(File(file, nameOfFile))
        }
    }

    /**
     * Integer percentage rounded down: 3 of 8 pages gives 300 / 8 = 37; a total of 0 throws
     * ArithmeticException.
     */
    internal fun getProgress(current: Int, total: Int): Int =
        (current * 100) / total

    protected fun setupMultipleFilesOutput() {
        multipleFiles = true
        val downloadDir = File(PathUtils.getOutputPath(context))
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }

        // The resulting directory becomes the target of every later getFile call until
        // setupSingleFile runs.
        val dir = fileNameUtil.getFileWithRightName(File(downloadDir, "output"))
        dir.mkdir()
        multiplesFileOutputPath = dir.path
    }

    protected fun getRealProgress(progress: Int, currentStep: Int, totalSteps: Int): Int {
        return ProgressUtil.getTotalProgress(progress, currentStep, totalSteps)
    }

    protected fun setupSingleFile() {
        multipleFiles = false
    }

}
