/*
 * Merges several PDFs on the device into one file named merged.pdf. executeTask opens each input
 * with its password, emits a processing status, and builds one processor task that copies all
 * pages in order. It then runs that task through the base class. The output path, progress, finish
 * and errors are sent as TaskResult values into a callback flow that closes on finish or on error.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context

import com.android.data.utils.FileNameUtil
import com.android.ilovepdf.extensions.safeOffer
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.processor.NewPage
import com.pspdfkit.document.processor.PdfProcessorTask

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MergeLocalTask(
    context: Context,
    fileNameUtil: FileNameUtil
) : LocalTask(context, fileNameUtil) {

    override val type: Tools.Merge
        get() = Tools.Merge

    override suspend fun executeTask(params: Params): Flow<TaskResult> = callbackFlow {
        (params as BasicParams).files!!.let { list ->
            val fileList = list.map {
                Pair(it.path!!, it.password)
            }

            val documents = getDocuments(fileList)
            safeOffer(
                TaskResult.TaskStatus(
                    Status.PROCESSING
                )
            )
            // startTask suspends until processing ends, so the output path and every progress
            // value are sent before the flow closes.
            startTask(
                getTaskToProcess(documents.map {
                    it.second
                }),
                "merged.pdf",
                onComplete = {
                    safeOffer(TaskResult.TaskFinished)
                    close()
                },
                onError = {
                    safeOffer(TaskResult.Error(it))
                    close()
                },
                onProgress = {
                    safeOffer(TaskResult.TaskProgress(it))
                },
                resultPath = {
                    safeOffer(TaskResult.DownloadedPath(it))
                }
            )
        }

        // Keeps the flow open until onComplete or onError calls close; nothing is released here.
        awaitClose {

        }
    }

    /**
     * Appends every page in list order, then page order. targetPageIndex gives consecutive target
     * indexes: documents of 2 and 3 pages fill indexes 0 to 4.
     */
    internal fun getTaskToProcess(documents: List<PdfDocument>): PdfProcessorTask {
        val pdfProcessorTask = PdfProcessorTask.empty()
        val targetPageIndex = AtomicInteger(0)
        documents.forEach { document ->
            document.let { doc ->
                for (pageIndex in 0 until document.pageCount) {
                    pdfProcessorTask.addNewPage(
                        NewPage.fromPage(doc, pageIndex).build(),
                        targetPageIndex.getAndIncrement()
                    )
                }
            }
        }
        return pdfProcessorTask
    }
}
