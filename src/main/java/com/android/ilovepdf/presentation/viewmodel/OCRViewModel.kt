/*
 * An OCR view model contract: getOCR starts work for a path, and ocrLiveData exposes the text
 * result.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.ResultModel

abstract class OCRViewModel : ViewModel() {

    abstract fun getOCR(path: String)
    abstract val ocrLiveData: LiveData<ResultModel<String>>
}
