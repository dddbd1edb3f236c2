package com.android.ilovepdf.presentation.utils

import android.content.Context
import com.android.ilovepdf.utils.OcrDirectoryManager
import com.zalmerex.ocr.OcrConfiguration
import com.zalmerex.ocr.OcrProcessor
import java.io.File

/**
 * OCR Manager concrete implementation
 * Our OCR manager uses the SDK provided by Genius Scan.
 */

class OcrManagerImpl(
    private val context: Context,
    private val preferences: OcrPreferences
) : OcrManager {

    /**
     * Set again at the start of each recognizeText call, so reports go to the most recent caller's
     * callbacks.
     */
    private lateinit var onProgress: ((Int) -> Unit)
    private lateinit var onError: ((Exception) -> Unit)

    override suspend fun recognizeText(
        paths: List<String>,
        onProgress: (Int) -> Unit,
        onError: (Exception) -> Unit
    ): String {
        //step 1: fill the parameters for future callbacks
        this.onProgress = onProgress
        // Must be assigned before setupData, which reports its failures through onError.
        this.onError = onError

        //step 2: setup references necessary for indexing process
        setupData()

        //step 3: start process
        return processFiles(paths)
    }

    override suspend fun recognizeText(
        path: String,
        onProgress: (Int) -> Unit,
        onError: (Exception) -> Unit
    ): String {
        //step 1: fill the parameters for future callbacks
        this.onProgress = onProgress
        this.onError = onError

        //step 2: setup references necessary for indexing process
        setupData()

        //step 3: start process
        return processFiles(listOf(path))
    }

    /**
     * A directory setup failure is reported, but recognition still goes ahead afterwards.
     */
    private fun setupData() {
        try {
            OcrDirectoryManager.setupOcrDirectoryIfNecessary(context)
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Runs the recognition on every image and concatenates the recognized text. Progress is
     * reported through onProgress; errors are reported through onError and the text recognized
     * so far is returned.
     */
    private fun processFiles(imagesPath: List<String>): String {
        // Stays empty if the first image fails; after any failure the remaining images are
        // skipped.
        var text = ""
        try {
            // Languages are read on every run, so a changed selection applies to the next call.
            val configuration = OcrConfiguration(preferences.getSelectedLanguages())
            val processor =
                OcrProcessor(context, configuration, object : OcrProcessor.ProgressListener {
                    override fun onProgressUpdate(percentDone: Int) {
                        onProgress(percentDone)
                    }
                })
            // Results are joined with no separator, e.g. "ab" and "cd" give "abcd".
            imagesPath.onEach {
                val result = processor.processImage(File(it))
                text += result.text
            }
        } catch (e: Exception) {
            onError(e)
        }

        return text
    }
}
