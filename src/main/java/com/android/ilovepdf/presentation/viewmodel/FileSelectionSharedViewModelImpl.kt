/*
 * Keeps the selection in a private mutable list and publishes it through LiveData after every
 * change. It uses postValue, so callers need not be on the main thread. Path, removed-file and
 * extension state are held separately. A cloud file in the selection keeps an empty path until
 * onFilesDownloaded supplies its downloaded location.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.ilovepdf.presentation.models.FileModel

class FileSelectionSharedViewModelImpl : FileSelectionSharedViewModel() {
    private val _selectedFilesLiveData = MutableLiveData<List<FileModel>>()
    private val _pathLiveData = MutableLiveData<String>()

    private val _removedFileLiveData = MutableLiveData<FileModel>()

    private val currentFiles: MutableList<FileModel> = mutableListOf()
    private val extensions: MutableList<String> = mutableListOf()

    override fun getSelectedFilesLiveData(): LiveData<List<FileModel>> {
        return _selectedFilesLiveData
    }

    override fun getPathLiveData(): LiveData<String> {
        return _pathLiveData
    }

    override fun getRemovedFileLiveData(): LiveData<FileModel> {
        return _removedFileLiveData
    }

    override fun onSelectDoc(doc: FileModel) {
        currentFiles.add(doc)
        postFiles()
    }

    override fun onRemoveDoc(doc: FileModel) {

        // remove doc and post
        val indexOfDoc = currentFiles.indexOfFirst { it.path == doc.path }
        // Only the first entry with the same path is dropped. A path that is not present leaves
        // the list unchanged, but the list is still posted.
        if (indexOfDoc != -1) currentFiles.removeAt(indexOfDoc)
        postFiles()
    }

    override fun removeAndInform(doc: FileModel) {
        onRemoveDoc(doc)
        // The removed file is posted on its own LiveData after the updated selection has been
        // posted.
        _removedFileLiveData.postValue(doc)
    }

    override fun onPathChanged(path: String?) {
        path?.let {
            _pathLiveData.postValue(it)
        }
    }

    /**
     * The selection ends holding exactly this one file. postValue can merge pending posts, and
     * both posts pass the same list, so observers may only ever see the one-file list.
     */
    override fun onSingleSelectDoc(doc: FileModel) {
        currentFiles.clear()
        postFiles()
        currentFiles.add(doc)
        postFiles()
    }

    override fun getRequiredExtensions(): List<String> {
        return extensions
    }

    override fun setRequiredExtensions(extensions: List<String>) {
        this.extensions.clear()
        this.extensions.addAll(extensions)
    }

    override fun getFilesToDownload(): List<FileModel> {
        // A cloud file with an empty path has not been downloaded yet. Local files without cloud
        // data, and cloud files that already have a path, are left out.
        return currentFiles.filter { it.cloudFileData != null && it.path.length == 0 }
    }

    override fun onFilesDownloaded(mapWithPaths: Map<String, String>) {
        val newList = currentFiles.map {
            val cloudFileData = it.cloudFileData
            // For example, a file whose cloudFileData.fileId is "a", with the map {"a" to
            // "/tmp/a.pdf"}, becomes a copy with path "/tmp/a.pdf". Files without a matching id
            // are copied unchanged, and the list keeps its order.
            if (cloudFileData != null && mapWithPaths.containsKey(cloudFileData.fileId)) {
                it.copy(path = mapWithPaths[cloudFileData.fileId]!!)
            } else {
                it.copy()
            }
        }
        currentFiles.clear()
        currentFiles.addAll(newList)
        postFiles()
    }

    /**
     * Posts the backing list instance itself rather than a snapshot, so observers hold a reference
     * to the list that later calls mutate.
     */
    private fun postFiles(): Unit = _selectedFilesLiveData.postValue(currentFiles)
}
