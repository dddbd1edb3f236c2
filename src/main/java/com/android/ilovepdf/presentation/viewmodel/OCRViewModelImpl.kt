/*
 * Runs the OCR use case for a file path off the main thread and exposes its outcome as a
 * ResultModel through LiveData. getOCR collects the use case's flow on the IO dispatcher within
 * viewModelScope, and emitted results are mapped to Success with the text or to a bare Error.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.domain.models.DomainResult
import com.android.domain.usecases.GetOCRUseCase
import com.android.ilovepdf.presentation.models.ResultModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OCRViewModelImpl(
    private val getOCRUseCase: GetOCRUseCase
) : OCRViewModel() {

    private val _ocrLiveData = MutableLiveData<ResultModel<String>>()

    override val ocrLiveData: LiveData<ResultModel<String>> get() {
        return _ocrLiveData
    }

    override fun getOCR(path: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Collection runs on an IO thread, which is why the mapping uses postValue rather
                // than setValue.
                getOCRUseCase.execute(path).collect { mapAndTestResult(it) }
            }
        }
    }

    private fun mapAndTestResult(result: DomainResult<String>) {
        when (result) {
            is DomainResult.Error -> {
                _ocrLiveData.postValue(ResultModel.Error)
            }
            is DomainResult.Success -> {
                _ocrLiveData.postValue(ResultModel.Success(result.data))
            }
        }
    }

}
