/*
 * Declares OCR language handling: listing state, storing selections, starting downloads and
 * tracking downloads in progress.
 */
package com.android.ilovepdf.presentation.utils

import com.android.ilovepdf.ui.model.OcrLanguageModel

interface OcrLanguageManager {
    fun getOcrLanguages(): List<OcrLanguageModel>
    fun storeSelectedLanguages(codes: List<OcrLanguageModel>)
    fun downloadLanguage(code: OcrLanguageModel)
    fun getDownloadingCodes(): List<Pair<String, Long>>
    fun removeFromDownload(code: String)
}
