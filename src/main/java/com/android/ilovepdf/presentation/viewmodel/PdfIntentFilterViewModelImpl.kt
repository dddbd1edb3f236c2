/*
 * Imports a Uri's content into a storage path and reports progress through State LiveData.
 * importUri posts Loading first, then ImportUtils stores the content on the IO dispatcher inside
 * viewModelScope, and the path its callback receives is converted to a FileModel and posted as
 * Done.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.PathToFileModelConverter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfIntentFilterViewModelImpl(
    private val importUtils: ImportUtils
) : PdfIntentFilterViewModel() {

    private val _resultLiveData = MutableLiveData<State>()

    override fun getResultLiveData(): LiveData<State> {
        return _resultLiveData
    }

    override fun importUri(storePath: String, uri: Uri) {
        // Posted before the coroutine starts, so Done, posted later, is the value that remains.
        postLoading()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The second parameter of storeUriContent keeps its default value
                importUtils.storeUriContent(storePath, contentUri = uri) {
                    mapAndPostResult(it)
                }
            }
        }
    }

    private fun postLoading() {
        _resultLiveData.postValue(State.Loading)
    }

    private fun mapAndPostResult(path: String) {
        val model = PathToFileModelConverter.convertPathToFileModel(path)
        _resultLiveData.postValue(State.Done(model))
    }

}
