/*
 * Abstract image viewer view model: init supplies the file, two methods set or clear its favorite
 * flag, and file reads it back.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.FileModel

abstract class ImageViewerViewModel : ViewModel() {
    abstract fun init(file: FileModel, storeOpened: Boolean)
    abstract fun markAsFavorite()
    abstract fun removeFavorite()
    abstract val file: FileModel?
}
