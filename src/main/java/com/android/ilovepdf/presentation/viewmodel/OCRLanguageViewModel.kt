/*
 * Defines what the OCR language screen needs from its view model. The inputs are init, saving the
 * chosen language codes and starting a language download. The outputs are LiveData streams for
 * screen info, the language list wrapped in ResultModel, a finish flag and download progress keyed
 * by a String.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.compose.runtime.Stable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.ui.model.OcrLanguageModel
import kotlin.Pair

@Stable
abstract class OCRLanguageViewModel : ViewModel() {

    abstract fun init()
    abstract fun saveCodes(codes: List<OcrLanguageModel>)
    abstract fun downloadLanguage(languageModel: OcrLanguageModel)
    abstract val infoLiveData: LiveData<OCRLanguageViewModelImpl.OCRLanguageInfo>
    abstract val ocrLanguagesLiveData: LiveData<ResultModel<List<OcrLanguageModel>>>
    abstract val finishLiveData: LiveData<Boolean>
    abstract val downLoadInfoLiveData: LiveData<Pair<String, OcrLanguageModel.DownloadState>>
}
