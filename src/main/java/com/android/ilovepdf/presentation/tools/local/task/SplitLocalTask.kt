/*
 * Splits a PDF on the device in one of three ways: into user-given page ranges (optionally merged
 * back into one file), into chunks of a fixed page count, or by removing listed pages. executeTask
 * stores the params in currentParams and picks a mode. Each mode opens the first input file,
 * builds PdfProcessorTask objects and runs them through the inherited startTask. Its callbacks
 * become TaskResult values on a callbackFlow, which closes on finish or error. Every private
 * helper reads currentParams, so they may run only after executeTask has set it.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context
import android.net.Uri
import com.android.data.utils.FileNameUtil
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.ilovepdf.extensions.safeOffer
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.domain.utils.FileUtils
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.SplitMode
import com.solsatro.ilovepdfsdk.params.SplitParams
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.document.processor.NewPage
import com.pspdfkit.document.processor.PdfProcessorTask
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class SplitLocalTask(
    context: Context,
    fileNameUtil: FileNameUtil,
    private val deleteFilesUseCase: DeleteFilesUseCase
) : LocalTask(context, fileNameUtil) {


    override val type = Tools.Split

    /**
     * Set at the start of executeTask; any read before that throws because it is lateinit.
     */
    private lateinit var currentParams: SplitParams

    override suspend fun executeTask(params: Params): Flow<TaskResult> {
        // Any other Params subtype makes this cast throw ClassCastException.
        this.currentParams = params as SplitParams

        return when (currentParams.mode) {
            SplitMode.RANGES -> executeSplitByRanges()
            SplitMode.REMOVE_PAGES -> executeRemoveRanges()
            SplitMode.FIXED_RANGE -> executeSplitByFixedRanges()
            else -> {
                // Modes other than the three handled give a flow that emits a single Error and
                // never a PROCESSING status.
                flow {
                    emit(TaskResult.Error(Exception("Can't execute this mode")))
                }
            }
        }
    }

    private suspend fun executeSplitByRanges(): Flow<TaskResult> = callbackFlow {
        // Only the first input file is used; a null files list or path throws here.
        val uri = Uri.fromFile(File(currentParams.files!!.first().path!!))
        val document = PdfDocumentLoader.openDocument(
            context,
            uri,
            currentParams.files!!.first().password
        )
        safeOffer(TaskResult.TaskStatus(Status.PROCESSING))

        //parse ranges
        val ranges = getRanges(currentParams.ranges!!)


        // offsetMerge counts the merge as one extra progress step, so "1-3,5-6" with mergeAfter
        // gives rangeSize 2 and totalSize 3.
        val rangeSize = ranges.size
        val offsetMerge: Int = if (currentParams.mergeAfter == true) 1 else 0
        val downloadedPaths = mutableListOf<String>()
        // The output layout follows the number of ranges, not totalSize, so the later merge does
        // not change it.
        setupOutput(rangeSize)
        val totalSize = rangeSize + offsetMerge
        // Each range starts its own task, and only the callbacks of the last index may finish the
        // flow. When a merge follows, its onComplete finishes the flow instead.
        for ((index, range) in ranges.withIndex()) {
            val pdfTask = getSplitTaskToProcess(document, range)

            // A title "Report" with range (2,4) gives "Report-2-4.pdf"; a null title gives
            // "-2-4.pdf".
            val fileName = getFileName(document.title ?: "", range)
            startTask(pdfTask, fileName, onComplete = {
                if (index + 1 >= rangeSize && offsetMerge == 0) {
                    safeOffer(TaskResult.TaskFinished)
                    close()
                }
            }, onError = {
                safeOffer(TaskResult.Error(it))
                close()
            }, resultPath = {
                downloadedPaths.add(it)
                safeOffer(TaskResult.DownloadedPath(it))

            }, onProgress = {
                safeOffer(
                    TaskResult.TaskProgress(
                        getRealProgress(
                            it,
                            index,
                            totalSize
                        )
                    )
                )

            })
        }
        // Takes the first recorded path as a directory and merges each entry listed there.
        // downloadedPaths is replaced with that listing.
        if (offsetMerge == 1) {
            val mergePaths = File(downloadedPaths.first()).listFiles()!!.map { it.path }
            downloadedPaths.clear()
            downloadedPaths.addAll(mergePaths)
            val mergeTask =
                getMergeTaskToProcess(
                    mergePaths
                )
            // Filled by resultPath so that onComplete can find the merged file's folder for
            // cleanup.
            var mergedFilePath = ""
            startTask(
                mergeTask,
                FileUtils.getFileName(currentParams.files!!.first().path!!),
                onComplete = {
                    deleteFilesAfterMerge(mergedFilePath, mergePaths)
                    safeOffer(TaskResult.TaskFinished)
                    close()
                }, onError = {
                    safeOffer(TaskResult.Error(it))
                    close()
                },
                resultPath = {
                    mergedFilePath = it
                    safeOffer(TaskResult.DownloadedPath(it))
                },
                onProgress = {
                    safeOffer(TaskResult.TaskProgress(getRealProgress(it, totalSize - 1, totalSize)))
                })
        }
        // Keeps the flow open until one of the callbacks calls close().
        awaitClose {

        }
    }

    private fun getSplitTaskToProcess(
        document: PdfDocument,
        range: Pair<Int, Int>
    ): PdfProcessorTask {

        // Turns the 1-based inclusive range into 0-based page indices, so (2,4) keeps {1,2,3}.
        return PdfProcessorTask.fromDocument(document)
            .keepPages((range.first - 1 until range.second).toSet())
    }

    private fun getMergeTaskToProcess(
        pathsToMerge: List<String>
    ): PdfProcessorTask {
        // Every file to merge is opened with the first input file's password.
        val documentsToMerge = getDocuments(pathsToMerge.map {
            it to currentParams.files!!.first().password
        })
        //use empty document to generate merge task
        val pdfProcessorTask = PdfProcessorTask.empty()
        // currentIndex is the running insert position across all documents, so pages are appended
        // in the order of pathsToMerge.
        var currentIndex = 0
        for (it in documentsToMerge) {
            for (index in 0 until it.second.pageCount) {

                pdfProcessorTask.addNewPage(
                    NewPage.fromPage(it.second, index).build(),
                    currentIndex
                )
                currentIndex++
            }
        }
        return pdfProcessorTask
    }

    private fun setupOutput(outputSize: Int) {
        // More than one output gets the multi-file setup; one or zero outputs use the single-file
        // setup.
        if (outputSize > 1) {
            setupMultipleFilesOutput()
        } else {
            setupSingleFile()
        }
    }

    private fun getRanges(stringRange: String): List<Pair<Int, Int>> {
        // "1-3,5-6" gives [(1,3),(5,6)]. An item without a dash fails the destructuring, and a
        // part that is not a plain number, including one with spaces, throws
        // NumberFormatException.
        return stringRange.split(",").map {
            val (start, end) = it.split("-")
            start.toInt() to end.toInt()
        }
    }

    private fun getFileName(originalTitle: String, range: Pair<Int, Int>): String {
        return "$originalTitle-${range.first}-${range.second}.pdf"
    }

    //Borra en segundo plano los archivos usados para la unión, dentro de la carpeta del archivo unido.
    private fun deleteFilesAfterMerge(currentMergedFilePath: String, pathsToDelete: List<String>) {
        // Runs in GlobalScope, so the deletion is not tied to the flow and goes on after close().
        // A merged path with no parent passes an empty folder string.
        GlobalScope.launch {
            deleteFilesUseCase.execute(
                File(currentMergedFilePath).parent ?: "",
                pathsToDelete
            )
        }
    }

    private suspend fun executeSplitByFixedRanges(): Flow<TaskResult> = callbackFlow {
        val uri = Uri.fromFile(File(currentParams.files!!.first().path!!))
        val document = PdfDocumentLoader.openDocument(
            context,
            uri,
            currentParams.files!!.first().password
        )
        safeOffer(TaskResult.TaskStatus(Status.PROCESSING))

        //parse ranges

        val numberPages = document.pageCount
        // A null fixedRange means one page per output file.
        val fixedRangeSize = currentParams.fixedRange ?: 1
        // 7 pages with fixedRange 3 give {0,1,2}, {3,4,5} and {6}, so there are three outputs.
        val ranges = getFixedRanges(numberPages, fixedRangeSize)
        val rangeSize = ranges.size
        setupOutput(rangeSize)
        for ((index, range) in ranges.withIndex()) {
            val pdfTask = getSplitByRangeTaskToProcess(document, range)

            // The name uses the 1-based first and last pages: chunk {3,4,5} gives "title-4-6.pdf".
            val fileName = getFileName(document.title ?: "", range.first() + 1 to range.last() + 1)
            // Only the last chunk's onComplete sends TaskFinished and closes; progress is scaled
            // by chunk index over the chunk count.
            startTask(pdfTask, fileName, onComplete = {
                if (index >= rangeSize - 1) {
                    safeOffer(TaskResult.TaskFinished)
                    close()
                }
            }, onError = {
                safeOffer(TaskResult.Error(it))
                close()
            }, resultPath = {
                safeOffer(TaskResult.DownloadedPath(it))

            }, onProgress = {
                safeOffer(
                    TaskResult.TaskProgress(
                        getRealProgress(
                            it,
                            index,
                            rangeSize
                        )
                    )
                )

            })
        }
        awaitClose {

        }
    }

    private fun getFixedRanges(pageCount: Int, fixedRange: Int): List<Set<Int>> {
        // chunked throws IllegalArgumentException when fixedRange is zero or negative.
        return (0 until pageCount).toList().chunked(fixedRange).map {
            it.toSet()
        }
    }

    private fun getSplitByRangeTaskToProcess(
        document: PdfDocument,
        range: Set<Int>
    ): PdfProcessorTask {

        // These indices are already 0-based, unlike the ranges passed to getSplitTaskToProcess.
        return PdfProcessorTask.fromDocument(document).keepPages(range)
    }

    private suspend fun executeRemoveRanges(): Flow<TaskResult> = callbackFlow {
        val uri = Uri.fromFile(File(currentParams.files!!.first().path!!))
        val document = PdfDocumentLoader.openDocument(
            context,
            uri,
            currentParams.files!!.first().password
        )
        safeOffer(TaskResult.TaskStatus(Status.PROCESSING))
        //parse ranges
        val removeRanges = getRemoveRange(currentParams.removePages!!)

        val pdfTask = getRemoveTaskToProcess(document, removeRanges)

        // Removing pages always yields one file, named after the input file. Progress is forwarded
        // unscaled because there is only one step.
        setupSingleFile()
        startTask(pdfTask, FileUtils.getFileName(currentParams.files!!.first().path!!),
            onComplete = {
                safeOffer(TaskResult.TaskFinished)
                close()
            }, onError = {
                safeOffer(TaskResult.Error(it))
                close()
            }, resultPath = {
                safeOffer(TaskResult.DownloadedPath(it))

            }, onProgress = {
                safeOffer(TaskResult.TaskProgress(it))

            })
        // Waits here until onComplete or onError closes the channel.
        awaitClose()
    }

    private fun getRemoveTaskToProcess(
        document: PdfDocument,
        removeRanges: Set<Int>
    ): PdfProcessorTask = PdfProcessorTask.fromDocument(document).removePages(removeRanges)


    /**
     * "2-3,5-5" gives {1,2,4} as 0-based indices. A reversed item such as "5-3" adds nothing.
     */
    private fun getRemoveRange(stringRange: String): Set<Int> {
        val removeSet = mutableSetOf<Int>()
        stringRange.split(",").forEach {
            val (from, to) = it.split("-")
            for (index in from.toInt() - 1 until to.toInt()) {
                removeSet.add(index)
            }
        }
        return removeSet
    }

}
