/*
 * Keeps the image file being viewed and saves its favorite and opened state through domain use
 * cases. Only the first init call takes effect, so the stored file and the opened-file record are
 * not replaced by later calls. The favorite methods run their use case on Dispatchers.IO within
 * viewModelScope. They change isFavorite on the same FileModel that file returns, and only after a
 * Success result.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.domain.usecases.AddFavoriteUseCase
import com.android.domain.usecases.RemoveFavoriteUseCase
import com.android.domain.usecases.StoreOpenedFileUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.FileModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageViewerViewModelImpl(
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val removeFavoriteUseCase: RemoveFavoriteUseCase,
    private val storeOpenedFileUseCase: StoreOpenedFileUseCase
) : ImageViewerViewModel() {

    /**
     * Null until the first init and never reassigned after that.
     */
    private var currentFile: FileModel? = null

    override fun init(file: FileModel, storeOpened: Boolean) {
        if (currentFile == null) {
            currentFile = file
            // The opened record is written only on the first init: init(a, true) followed by
            // init(b, true) stores only a.
            if (storeOpened)
                storeOpened()
        }
    }

    override fun markAsFavorite() {
        // A null currentFile means nothing is launched; the use case identifies the file by its
        // path, passed as providerFileId.
        currentFile?.apply {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    if (addFavoriteUseCase.execute(FileId(providerFileId = path)) is Result.Success) {
                        // Updates the shared FileModel in place, off the main thread, on success;
                        // a failure leaves the flag unchanged.
                        this@apply.isFavorite = true
                    }
                }
            }
        }
    }

    override fun removeFavorite() {
        // Works like markAsFavorite; a failed result leaves isFavorite unchanged.
        currentFile?.apply {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    if (removeFavoriteUseCase.execute(FileId(providerFileId = path)) is Result.Success) {
                        this@apply.isFavorite = false
                    }
                }
            }
        }
    }

    override val file: FileModel?
        get() = currentFile

    // Only local files are recorded as opened; cloud files are skipped.
    private fun storeOpened() {
        executeBackground(viewModelScope) {
            currentFile?.apply {
                if (cloudFileData == null) {
                    storeOpenedFileUseCase.execute(FileId(providerFileId = path))
                }
            }
        }
    }
}
