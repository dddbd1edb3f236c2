/*
 * Declares how PDFs, each given as a path paired with an optional string, are counted by page and
 * converted to images with Int progress callbacks.
 */
package com.android.ilovepdf.presentation.tools.ocr

import kotlin.Pair

interface PDFToImageForTextExtractionTask {

    suspend fun getTotalPagesNumberToProcess(paths: List<Pair<String, String?>>): Int


    suspend fun convertPDFsToImage(
        paths: List<Pair<String, String?>>,
        onProgress: (Int) -> Unit
    ): List<String>
}
