/*
 * Defines a view model that several file screens share. It holds a running selection of files, the
 * current path, the last removed file and the required extensions. It also replaces cloud files'
 * empty paths once they have been downloaded.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.FileModel

abstract class FileSelectionSharedViewModel : ViewModel() {

    abstract fun getSelectedFilesLiveData(): LiveData<List<FileModel>>
    abstract fun getPathLiveData(): LiveData<String>

    abstract fun getRemovedFileLiveData(): LiveData<FileModel>
    abstract fun onPathChanged(path: String?)

    abstract fun onSelectDoc(doc: FileModel)

    abstract fun onSingleSelectDoc(doc: FileModel)

    abstract fun onRemoveDoc(doc: FileModel)

    abstract fun removeAndInform(doc: FileModel)

    abstract fun getRequiredExtensions(): List<String>

    abstract fun setRequiredExtensions(extensions: List<String>)

    abstract fun getFilesToDownload(): List<FileModel>

    /**
     * The shown implementation reads each key as a cloud file id and each value as that file's
     * local path.
     */
    abstract fun onFilesDownloaded(mapWithPaths: Map<String, String>)
}
