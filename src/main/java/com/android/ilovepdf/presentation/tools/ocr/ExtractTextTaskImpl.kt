/*
 * Runs OCR over a mix of image and PDF paths and reports the work as a flow of events. PDFs are
 * first turned into page images in parallel. Then every image is recognized in parallel, with at
 * most MAX_CONCURRENT_COROUTINES running at once, and each image emits a page result. Both phases
 * feed one shared, mutex-guarded ProgressState that turns per-file progress into an overall value
 * and emits it only when it rises. When all recognition ends, the texts are emitted in input order
 * as one completion event and the flow closes.
 */
package com.android.ilovepdf.presentation.tools.ocr

import com.android.ilovepdf.extensions.safeOffer
import com.android.ilovepdf.presentation.utils.OcrManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ExtractTextTaskImpl(
    private val ocrManager: OcrManager,
    private val pdfToImageForTextExtractionTask: PDFToImageForTextExtractionTask,
) : ExtractTextTask {

    override suspend fun extractText(
        paths: List<String>,
        passwords: Map<String, String?>,
    ): Flow<ExtractTextTask.ExtractTexEvent> {
        return callbackFlow {
            // The PDF page count is fetched before any conversion starts, so the progress
            // denominator stays fixed for the whole run.
            val progressState = createProgressState(paths, passwords)

            // Channel pre-filled with permits, used as a semaphore to limit concurrent OCR jobs
            val coroutinesSemaphore = Channel<Unit>(MAX_CONCURRENT_COROUTINES)
            // Each receive takes a permit and each send returns one, so once 30 jobs hold permits
            // the next job suspends until one finishes.
            repeat(MAX_CONCURRENT_COROUTINES) { coroutinesSemaphore.send(Unit) }

            val pathsIncludingPDFsImages =
                getPathsIncludingPDFsImages(paths, passwords, progressState, this)

            // Every image gets its own coroutine; the concurrency limit is applied inside
            // processImage, not here.
            val results = pathsIncludingPDFsImages.mapIndexed { index, path ->
                async {
                    processImage(index, path, progressState, coroutinesSemaphore, this@callbackFlow)
                }
            }.awaitAll()

            // Each pair carries its input index, so the final list follows
            // pathsIncludingPDFsImages, with each PDF's pages where the PDF stood.
            val orderedResults = results.sortedBy { it.first }.map { it.second }
            safeOffer(ExtractTextTask.ExtractTexEvent.ExtractionCompleted(orderedResults))
            close()
            // callbackFlow requires awaitClose before its block ends; since close was already
            // called, it returns at once.
            awaitClose {}
        }
    }

    @Suppress("LongParameterList")
    private suspend fun processImage(
        index: Int,
        path: String,
        progressState: ProgressState,
        coroutinesSemaphore: Channel<Unit>,
        producerScope: ProducerScope<ExtractTextTask.ExtractTexEvent>,
    ): Pair<Int, String> {
        coroutinesSemaphore.receive()
        // Offsets the position past the PDF pages; e.g. index 0 with 3 PDF pages gives 4, which
        // becomes the divisor in the progress update.
        val currentFileIndex = index + 1 + progressState.totalPdfPages
        // The OCR progress callback is not suspending, so runBlocking blocks the calling thread
        // until the locked update and emit finish.
        val result = handleImageFlow(path, producerScope) { fileProgress ->
            runBlocking(Dispatchers.IO) {
                sendImageProcessingProgress(fileProgress, currentFileIndex, progressState, producerScope)
            }
        }
        coroutinesSemaphore.send(Unit)
        return index to result
    }

    @Suppress("LongParameterList")
    private suspend fun sendImageProcessingProgress(
        fileProgress: Int,
        currentFileIndex: Int,
        progressState: ProgressState,
        producerScope: ProducerScope<ExtractTextTask.ExtractTexEvent>,
    ) {
        progressState.mutex.withLock {
            // Adds this file's progress minus the running total divided by currentFileIndex; e.g.
            // total 0, progress 50, index 4 adds 50, and 50 divided by totalFiles 7 gives 7.
            progressState.accumulatedProgress += (fileProgress - progressState.accumulatedProgress / currentFileIndex)
            val newProgressData = (progressState.accumulatedProgress / progressState.totalFiles).toInt()
            // Only a strictly higher value is emitted, so equal or lower values from concurrent
            // files are dropped.
            if (newProgressData > progressState.previousProgress) {
                progressState.previousProgress = newProgressData
                producerScope.safeOffer(ExtractTextTask.ExtractTexEvent.Progress(newProgressData))
            }
        }
    }

    private suspend fun handleImageFlow(
        path: String,
        producerScope: ProducerScope<ExtractTextTask.ExtractTexEvent>,
        onProgress: (Int) -> Unit,
    ): String {
        val recognizedText = ocrManager.recognizeText(
            path,
            { onProgress(it) },
            { exception ->
                producerScope.safeOffer(ExtractTextTask.ExtractTexEvent.Error(exception))
            },
        )
        // Each image yields a PageCompleted event with its path and text once recognizeText
        // returns.
        producerScope.safeOffer(ExtractTextTask.ExtractTexEvent.PageCompleted(path, recognizedText))
        return recognizedText
    }

    private suspend fun getPathsIncludingPDFsImages(
        initialPaths: List<String>,
        passwords: Map<String, String?>,
        progressState: ProgressState,
        producerScope: ProducerScope<ExtractTextTask.ExtractTexEvent>,
    ): List<String> {
        return coroutineScope {
            // A case-insensitive .pdf check picks the route: PDFs expand to their page images and
            // other paths pass through as one-item lists. Awaiting in list order and flattening
            // keeps the input positions.
            initialPaths.mapIndexed { index, path ->
                if (path.endsWith(".pdf", ignoreCase = true)) {
                    async {
                        getPDFPagesAsImages(
                            path = path,
                            password = passwords[path],
                            onProgress = { progress ->
                                runBlocking(Dispatchers.IO) {
                                    // PDF progress uses the 1-based position among the input
                                    // paths, unlike image progress, which is offset by
                                    // totalPdfPages.
                                    sendPDFProcessingProgress(
                                        fileProgress = progress,
                                        currentFileIndex = index + 1,
                                        progressState = progressState,
                                        producerScope = producerScope,
                                    )
                                }
                            }
                        )
                    }
                } else {
                    async { listOf(path) }
                }
            }.map { it.await() }.flatten()
        }
    }

    /**
     * Converts one PDF per call by wrapping the path and its password (null when absent from the
     * map) in a one-item list.
     */
    @Suppress("LongParameterList")
    private suspend fun getPDFPagesAsImages(
        path: String,
        password: String?,
        onProgress: (Int) -> Unit,
    ): List<String> =
        pdfToImageForTextExtractionTask.convertPDFsToImage(listOf(path to password)) { onProgress(it) }

    @Suppress("LongParameterList")
    private suspend fun sendPDFProcessingProgress(
        fileProgress: Int,
        currentFileIndex: Int,
        progressState: ProgressState,
        producerScope: ProducerScope<ExtractTextTask.ExtractTexEvent>,
    ) {
        progressState.mutex.withLock {
            // Same update as sendImageProcessingProgress, sharing the lock and totals so both
            // phases move a single overall value.
            progressState.accumulatedProgress += (fileProgress - progressState.accumulatedProgress / currentFileIndex)
            val newProgressData = (progressState.accumulatedProgress / progressState.totalFiles).toInt()
            if (newProgressData > progressState.previousProgress) {
                progressState.previousProgress = newProgressData
                producerScope.safeOffer(ExtractTextTask.ExtractTexEvent.Progress(newProgressData))
            }
        }
    }

    private suspend fun createProgressState(paths: List<String>, passwords: Map<String, String?>): ProgressState {
        val pdfPaths = paths
            .filter { it.endsWith(".pdf", ignoreCase = true) }
            .map { it to passwords[it] }

        val totalPdfPages = pdfToImageForTextExtractionTask.getTotalPagesNumberToProcess(pdfPaths)

        // Each PDF page counts twice and each other path counts once; e.g. one image plus a 3-page
        // PDF gives 1 + 3 * 2 = 7.
        val totalFiles = paths.count { !it.endsWith(".pdf", ignoreCase = true) } + totalPdfPages * 2
        return ProgressState(totalFiles, totalPdfPages)
    }

    /**
     * Shared by every progress callback of one extractText call; the mutex serializes changes to
     * accumulatedProgress and previousProgress.
     */
    private class ProgressState(
        val totalFiles: Int,
        val totalPdfPages: Int,
        var accumulatedProgress: Double = 0.0,
        var previousProgress: Int = 0,
        val mutex: Mutex = Mutex()
    )

    companion object {
        /**
         * Sets the number of permits put into the semaphore channel, which caps how many OCR jobs
         * run at once.
         */
        private const val MAX_CONCURRENT_COROUTINES = 30
    }
}
