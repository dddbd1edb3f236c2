/*
 * Backs an OCR language selection screen: it loads the available languages, validates and stores
 * the user's chosen set, and tracks language downloads. init starts both the language load and a
 * status query for downloads already under way, and downloadLanguage registers new download ids
 * with DownloadQueryUtils. Work runs on the IO dispatcher, and results reach observers as LiveData
 * posts. downloadIds is shared by the download and status paths, so a status can only be mapped
 * back to a language code after one of them has assigned it.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.utils.OcrLanguageManager
import com.android.ilovepdf.ui.model.OcrLanguageModel
import com.android.ilovepdf.ui.model.OcrLanguageModel.DownloadState
import com.android.ilovepdf.utils.DownloadQueryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OCRLanguageViewModelImpl(
    private val ocrManager: OcrLanguageManager,
    private val downloadQueryUtils: DownloadQueryUtils,
) : OCRLanguageViewModel() {

    private val _ocrLanguagesLiveData = MutableLiveData<ResultModel<List<OcrLanguageModel>>>()
    override val ocrLanguagesLiveData: LiveData<ResultModel<List<OcrLanguageModel>>>
        get() = _ocrLanguagesLiveData

    private val _finishLiveData = MutableLiveData<Boolean>()
    override val finishLiveData: LiveData<Boolean>
        get() = _finishLiveData

    private val _infoLiveData = MutableLiveData<OCRLanguageInfo>()
    override val infoLiveData: LiveData<OCRLanguageInfo>
        get() = _infoLiveData

    private val _downLoadInfoLiveData = MutableLiveData<Pair<String, DownloadState>>()
    override val downLoadInfoLiveData: LiveData<Pair<String, DownloadState>>
        get() = _downLoadInfoLiveData

    /**
     * Pairs of language code and download id. Reading it before assignment throws, and in
     * onDownloadStatusReady that exception is swallowed by the catch.
     */
    private lateinit var downloadIds: List<Pair<String, Long>>

    /**
     * The two calls launch separate coroutines, so the language list and download statuses can
     * arrive in either order.
     */
    override fun init() {
        getLanguages()
        checkDownloadStatus()
    }

    private fun getLanguages() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val languages = ocrManager.getOcrLanguages()
                    _ocrLanguagesLiveData.postValue(ResultModel.Success(languages))
                } catch (e: Exception) {
                    _ocrLanguagesLiveData.postValue(ResultModel.Error)
                }
            }
        }
    }

    override fun saveCodes(codes: List<OcrLanguageModel>) {
        // An invalid selection posts an info event and stores nothing. For example, four codes
        // exceed MAX_CODES of 3 and post MaxCodesInfo.
        if (!checksAreValid(codes)) return

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ocrManager.storeSelectedLanguages(codes)
                // Posted only after storing returns, so finishing cannot race ahead of the save.
                _finishLiveData.postValue(true)
            }
        }
    }

    override fun downloadLanguage(languageModel: OcrLanguageModel) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ocrManager.downloadLanguage(languageModel)
                // downloadIds is refreshed after the new download starts so that later status
                // callbacks can map its id back to a code.
                downloadIds = ocrManager.getDownloadingCodes()
                downloadQueryUtils.setQueryIds(downloadIds.map { it.second })
            }
        }
    }

    private fun checkDownloadStatus() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                downloadIds = ocrManager.getDownloadingCodes()
                // Each status reported for these ids is handled by onDownloadStatusReady.
                downloadQueryUtils.queryDownloads(downloadIds.map { it.second },::onDownloadStatusReady)
            }
        }
    }

    /**
     * Maps a status back to its language code by id. A status whose id is not in downloadIds is
     * ignored.
     */
    private fun onDownloadStatusReady(status: DownloadQueryUtils.Status) {
        try {
            val result = downloadIds.find {
                it.second == status.id
            } ?: return
            val code = result.first
            when (status) {
                is DownloadQueryUtils.Status.Downloaded -> onDownloaded(code)
                is DownloadQueryUtils.Status.Downloading -> onDownloading(code)
                is DownloadQueryUtils.Status.NotDownloaded -> onNotDownloaded(code)
            }
        } catch (e: Exception) {
            // suppress
        }

    }

    private fun onDownloaded(code: String) {
        // A finished download is removed from the manager's downloading codes before observers are
        // told it is DOWNLOADED.
        ocrManager.removeFromDownload(code)
        _downLoadInfoLiveData.postValue(code to DownloadState.DOWNLOADED)
    }

    private fun onDownloading(code: String) {
        _downLoadInfoLiveData.postValue(code to DownloadState.DOWNLOADING)
    }

    private fun onNotDownloaded(code: String) {
        _downLoadInfoLiveData.postValue(code to DownloadState.NOT_DOWNLOADED)
    }

    /**
     * The maximum is checked first, then the minimum, and both bounds are inclusive. One to three
     * codes pass, while an empty list posts MinCodesInfo.
     */
    private fun checksAreValid(codes: List<OcrLanguageModel>): Boolean {
        when {
            codes.size > MAX_CODES -> {
                _infoLiveData.postValue(OCRLanguageInfo.MaxCodesInfo)
                return false
            }

            codes.size < MIN_CODES -> {
                _infoLiveData.postValue(OCRLanguageInfo.MinCodesInfo)
                return false
            }

            else -> return true
        }
    }


    /**
     * Validation outcomes that checksAreValid posts to infoLiveData.
     */
    sealed class OCRLanguageInfo {
        object MaxCodesInfo : OCRLanguageInfo()
        object MinCodesInfo : OCRLanguageInfo()
    }

    companion object {
        private const val MAX_CODES = 3
        private const val MIN_CODES = 1
    }

}
