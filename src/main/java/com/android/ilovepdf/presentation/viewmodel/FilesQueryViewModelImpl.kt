/*
 * Turns typed search text into a debounced, latest-wins stream of file search results exposed as
 * LiveData. onTextChanged pushes non-empty text into a shared flow. The pipeline waits for DELAY
 * ms of quiet, then runs the query use case on the IO dispatcher for queries of two or more
 * characters and maps its result into currentList. Shorter queries re-emit currentList unchanged.
 * Each success wraps the same mutable currentList instance.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.android.domain.models.DomainResult
import com.android.domain.models.File
import com.android.domain.usecases.QueryFilesUseCase
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapper
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ResultModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilesQueryViewModelImpl(
    private val queryUseCase: QueryFilesUseCase,
    private val mapper: DomainFileToModelMapper
) : FilesQueryViewModel() {
    private val queryChannel = MutableSharedFlow<String>()
    private var currentQuery: String = ""
    private var currentList = mutableListOf<FileModel>()

    /**
     * debounce keeps only text that stays unchanged for DELAY ms, and mapLatest cancels a running
     * search when a newer query arrives; typing "ab" then "abc" 200 ms later searches only "abc".
     */
    private val _filesLiveData = queryChannel
        .debounce(DELAY)
        .mapLatest { query ->
            if (query.length >= 2) {
                showResult(query)
            } else {
                // A one-character query keeps the last successful result instead of clearing it.
                ResultModel.Success<List<FileModel>>(currentList)
            }
        }
        .asLiveData()

    override val filesLiveData: LiveData<ResultModel<List<FileModel>>>
        get() = _filesLiveData

    private suspend fun showResult(query: String): ResultModel<List<FileModel>> {
        val deferred = viewModelScope.async {
            withContext(Dispatchers.IO) {
                queryUseCase.execute(query)
            }
        }
        // Only the first value the use case flow emits is used.
        return when (val result = deferred.await().first()) {
            is DomainResult.Success -> {
                mapFiles(result.data)
                ResultModel.Success(currentList)
            }
            is DomainResult.Error -> ResultModel.Error
            else -> {
                ResultModel.Error
            }
        }
    }

    private fun mapFiles(files: List<File>) {
        // The list is cleared and refilled in place, so earlier results that hold this instance
        // see the new contents.
        currentList.clear()
        currentList.addAll(mapper.mapFiles(files))
    }

    override fun onTextChanged(text: String) {
        currentQuery = text
        // Empty text is not emitted, so clearing the field leaves the last result showing.
        if (text.isNotEmpty()) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    queryChannel.emit(currentQuery)
                }
            }
        }
    }

    companion object {
        private const val DELAY = 500L
    }
}
