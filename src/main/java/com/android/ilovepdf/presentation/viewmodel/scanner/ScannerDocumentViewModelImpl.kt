/*
 * Fetches the files under a local path through GetFilesUseCase, ordered by name, maps them to page
 * items and posts them to a LiveData. Pages are deleted through DeleteFilesUseCase. init must run
 * first because it sets currentPath, which both mapping and deletion read. Both operations run on
 * the IO dispatcher inside viewModelScope.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.models.Result
import com.android.common.pagination.Page
import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.domain.usecases.GetFilesUseCase
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapper
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.model.Listable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScannerDocumentViewModelImpl(
    private val getFilesUseCase: GetFilesUseCase,
    private val deleteFilesUseCase: DeleteFilesUseCase,
    private val mapper: DomainFileToModelMapper
): ScannerDocumentViewModel() {

    private val _documentsLiveData = MutableLiveData<List<Listable>>()
    /**
     * Set only by init, so calling deletePage before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentPath: String


    override fun getDocumentsLiveData(): LiveData<List<Listable>> {
        return _documentsLiveData
    }

    override fun init(path: String) {
        currentPath = path
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val fileId = FileId.fromLocalPath(path)
                val getFilesResult =
                    getFilesUseCase.execute(fileId, fileManagerFilter = FileManagerFilter(OrderCriteria.OrderByName))
                mapAndPostResult(getFilesResult)
            }
        }
    }

    private fun mapAndPostResult(result: Result<Page<FileItem>>) {
        // An Error result becomes an empty list, so observers receive an empty list rather than an
        // error.
        val listable = when (result) {
            is Result.Success -> result.data.items
            is Result.Error -> emptyList()
        }
        val data = mapper.mapFilesToScannerPage(currentPath, listable)
        // This uses postValue because the call runs on an IO thread, where setValue would throw.
        _documentsLiveData.postValue(data)
    }

    override fun deletePage(page: ScannerPage) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                deleteFilesUseCase.execute(currentPath, listOf(page.path))
            }
        }
    }

}
