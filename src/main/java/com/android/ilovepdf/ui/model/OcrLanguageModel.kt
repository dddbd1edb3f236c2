/*
 * Describes one OCR language and its download link; selection and download state are mutable and
 * default to unselected and NOT_DOWNLOADED.
 */
package com.android.ilovepdf.ui.model

import androidx.annotation.StringRes

data class OcrLanguageModel(
    val code: String,
    var legacyCode: String,
    @StringRes val titleRes: Int,
    val downloadLink: String,
    var selected: Boolean? = false,
    var state: DownloadState? = DownloadState.NOT_DOWNLOADED
){
    enum class DownloadState {
        DOWNLOADED, NOT_DOWNLOADED, DOWNLOADING
    }
}
