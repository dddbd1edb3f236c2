/*
 * Abstract contract for an image-resize screen. It exposes the resized image list and a pair of
 * sizes as LiveData, and takes width, height, percentage, aspect-ratio and do-not-enlarge input
 * from the UI. Implementations supply the logic.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.model.ImageToResizeModel

abstract class ResizeImageViewModel : ViewModel() {

    abstract val resizedImagesLiveData: LiveData<List<ImageToResizeModel>>
    abstract val realSizesLiveData: LiveData<Pair<Int, Int>>

    abstract fun init(files: List<FileModel>)

    abstract fun onMaintainAspectRatio(maintain: Boolean)
    abstract fun onWidth(width: Int)
    abstract fun onHeight(height: Int)
    abstract fun shouldShowAutoValue(): Boolean
    abstract fun setValuesByPercentage(files: List<FileModel>, percent: Int)
    abstract fun onDoNotEnlarge(doNotEnlarge: Boolean)
}
