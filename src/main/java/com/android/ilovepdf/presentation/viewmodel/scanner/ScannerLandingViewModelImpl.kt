/*
 * Loads the files under the scanner output path, newest first, maps each emitted list to
 * ScannerDocument models and posts it to a LiveData that the screen observes. Rename and delete
 * call their use cases on the IO dispatcher inside viewModelScope, so clearing the ViewModel
 * cancels that work.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.domain.models.DomainResult
import com.android.domain.models.File
import com.android.domain.models.OrderCriteria
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.domain.usecases.GetFilesUseCase
import com.android.domain.usecases.RenameFileUseCase
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapper
import com.android.ilovepdf.presentation.models.ScannerDocument
import com.android.ilovepdf.utils.PathUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScannerLandingViewModelImpl(
    private val getFilesUseCase: GetFilesUseCase,
    private val renameFileUseCase: RenameFileUseCase,
    private val deleteFilesUseCase: DeleteFilesUseCase,
    private val mapper: DomainFileToModelMapper
) : ScannerLandingViewModel() {

    private val documentsLiveData = MutableLiveData<List<ScannerDocument>>()

    override fun getDocumentsLiveData(): LiveData<List<ScannerDocument>> = documentsLiveData

    override fun init() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Each emission is handled in order as it arrives, and collect suspends until the
                // flow completes or viewModelScope is cancelled.
                getFilesUseCase.execute(PathUtils.getScannerOutputPath(), OrderCriteria.OrderByNewest).collect { result ->
                    onFilesCollected(result)
                }
            }
        }
    }

    private fun onFilesCollected(result: DomainResult<List<File>>) {
        // An Error result posts nothing, so observers keep the last list they received.
        when (result) {
            is DomainResult.Error -> {
            }
            is DomainResult.Success -> {
                mapAndPostResult(result.data)
            }
        }
    }

    private fun mapAndPostResult(files: List<File>) {
        val mappedFiles = mapper.mapFilesToScannerDocument(files)
        // postValue is needed because this runs on an IO thread, not the main thread. If several
        // lists are posted before the main thread runs, observers only get the last one.
        documentsLiveData.postValue(mappedFiles)
    }

    override fun renameDocument(scannerDocument: ScannerDocument, newName: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Collecting with an empty block runs the rename flow and discards whatever it
                // emits.
                renameFileUseCase.execute(file = scannerDocument.path, newName).collect { }
            }
        }
    }

    override fun deleteDocument(scannerDocument: ScannerDocument) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Only this document's path is passed for deletion, together with the scanner
                // output path.
                deleteFilesUseCase.execute(PathUtils.getScannerOutputPath(), listOf(scannerDocument.path))
            }
        }
    }
}
