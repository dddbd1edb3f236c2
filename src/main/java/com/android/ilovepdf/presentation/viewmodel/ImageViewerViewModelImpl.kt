package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope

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

    private var currentFile: FileModel? = null

    override fun init(file: FileModel, storeOpened: Boolean) {
        // Only the first call takes effect, so a repeated init keeps the original file and never
        // records it as opened twice.
        if (currentFile == null) {
            currentFile = file
            if (storeOpened)
                storeOpened()
        }
    }

    /**
     * Does nothing before init, while currentFile is null.
     */
    override fun markAsFavorite() {
        currentFile?.apply {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    addFavoriteUseCase.execute(path).collect {
                        // Updates the shared FileModel in place, off the main thread, once per
                        // emission; a flow that emits nothing leaves the flag unchanged.
                        this@apply.favorite = true
                    }
                }
            }
        }
    }

    override fun removeFavorite() {
        currentFile?.apply {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    removeFavoriteUseCase.execute(path).collect {
                        this@apply.favorite = false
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
                    storeOpenedFileUseCase.execute(path)
                }
            }
        }
    }
}
