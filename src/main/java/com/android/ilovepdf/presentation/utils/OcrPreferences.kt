package com.android.ilovepdf.presentation.utils

/**
 * Stores the selected OCR languages and the language downloads in progress
 */
interface OcrPreferences {

    fun getSelectedLanguages(): List<String>

    fun addSelectedLanguages(codes: List<String>)

    /**
     * Entries are keyed by the code; removeDownloading drops every pair with that code.
     */
    fun addDownloading(pair: Pair<String,Long>)

    fun getDownloadingCodes(): List<Pair<String,Long>>

    fun removeDownloading(code: String)

}
