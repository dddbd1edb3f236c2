/*
 * Resolves an incoming Uri to a local file on the IO dispatcher and publishes the result through
 * actionLiveData. Local files open directly. Other content is hashed with SHA-256 and reused from
 * an earlier import with the same hash, or else downloaded under that hash.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.utils.ImportUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReadExternalPDFViewModelImpl(private val importUtils: ImportUtils) : ReadExternalPDFViewModel() {

    private val _actionLiveData: MutableLiveData<Action> = MutableLiveData()
    override val actionLiveData: LiveData<Action> = _actionLiveData

    /**
     * Any exception thrown inside onUriReceived's coroutine is recorded in Crashlytics and shown
     * to the UI as ShowError rather than crashing.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        FirebaseCrashlytics.getInstance().recordException(throwable)
        _actionLiveData.postValue(Action.ShowError)
    }

    override fun onUriReceived(uri: Uri) {
        // postValue is used throughout because this work runs on the IO dispatcher, off the main
        // thread.
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // Local Uris skip both hashing and downloading.
            if (openLocalFile(uri)) return@launch

            val hash = importUtils.computeSha256(uri)
            val cachedFile = importUtils.findImportedFileByHash(hash)
            if (cachedFile != null) {
                openDocument(Uri.fromFile(cachedFile))
                return@launch
            }

            downloadFileAndOpen(uri, hash)
        }
    }

    private suspend fun openLocalFile(uri: Uri): Boolean {
        if (importUtils.isLocalFile(uri)) {
            openDocument(uri)
            return true
        }
        return false
    }

    private suspend fun downloadFileAndOpen(uri: Uri, hash: String) {
        // A failed Result becomes ShowError here, while thrown exceptions go through the exception
        // handler.
        val result = importUtils.downloadFile(uri, hash)
        if (result.isSuccess) {
            val localPath = result.getOrDefault(File(""))
            openDocument(Uri.fromFile(localPath))
        } else {
            _actionLiveData.postValue(Action.ShowError)
        }
    }

    private fun openDocument(uri: Uri) {
        _actionLiveData.postValue(Action.OpenUri(uri))
    }
}
