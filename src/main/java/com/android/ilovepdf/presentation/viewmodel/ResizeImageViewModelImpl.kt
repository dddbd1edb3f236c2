/*
 * Computes preview sizes for images being resized and publishes them as one-shot LiveData events.
 * init stores the files, and each change to width, height, aspect ratio or do-not-enlarge goes
 * through updateValuesByPixels, which recomputes every preview in a background coroutine. Each run
 * reads the original sizes, which are cached per path, and asks ResizeUtil for the new size. With
 * a single file it also posts the computed size back as the real size. currentWidth and
 * currentHeight are read by the setters and written by that background job, so both sides share
 * them.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.model.ImageToResizeModel
import com.android.ilovepdf.ui.model.ImageToResizeModel.Size
import com.android.ilovepdf.utils.ImageSizeManager
import com.android.ilovepdf.utils.ResizeUtil

class ResizeImageViewModelImpl(private val imageSizeManager: ImageSizeManager) :
    ResizeImageViewModel() {
    private val _resizedImagesLiveData = SingleLiveEvent<List<ImageToResizeModel>>()
    override val resizedImagesLiveData: LiveData<List<ImageToResizeModel>>
        get() = _resizedImagesLiveData
    private val _realSizesLiveData = SingleLiveEvent<Pair<Int, Int>>()
    override val realSizesLiveData: LiveData<Pair<Int, Int>>
        get() = _realSizesLiveData

    /**
     * Target size in pixels; zero means no value has been entered, which isAutomatic treats as
     * automatic when the aspect ratio is kept.
     */
    private var currentHeight: Int = 0
    private var currentWidth: Int = 0
    private var currentImages: MutableList<ImageToResizeModel> = mutableListOf()
    private var doNotEnlarge: Boolean = false
    /**
     * Original sizes keyed by path; init never clears this map, so the entries survive across file
     * sets.
     */
    private var imagesSizesMap : MutableMap<String, Pair<Int, Int>> = mutableMapOf()

    private val currentFiles: MutableList<FileModel> = mutableListOf()

    private var maintainAspectRatio: Boolean = true

    override fun init(files: List<FileModel>) {
        currentFiles.clear()
        currentFiles.addAll(files)
        updateValuesByPixels()
    }

    private fun setValues(files: List<FileModel>, width: Int, height: Int, maintain : Boolean, doNotEnlarge : Boolean) {
        executeBackground(viewModelScope) {
            setupData(files,
                Size(width, height),
                maintainAspectRatio = maintain,
                doNotEnlarge = doNotEnlarge)
        }
    }

    /**
     * One model per file, pairing its original size with its preview size, posted as a single
     * list.
     */
    private fun setupData(
        files: List<FileModel>,
        desiredSize: Size = Size(0, 0),
        maintainAspectRatio: Boolean = false,
        doNotEnlarge: Boolean = false
    ) {
        val items = mutableListOf<ImageToResizeModel>()
        for (file in files) {
            val size = getOriginalSize(file.path)
            val newSize =
                getResizePreview(size, desiredSize, maintainAspectRatio, doNotEnlarge)
            items.add(ImageToResizeModel(file, size, newSize))
        }
        _resizedImagesLiveData.postValue(items)
        // With exactly one file, the preview size becomes the current width and height, so a
        // dimension derived by ResizeUtil is echoed back to the UI.
        if (files.size == 1) {
            safeExecution{
                currentHeight = items[0].resizeSize.height
                currentWidth = items[0].resizeSize.width
                postRealSize(currentWidth, currentHeight)
            }

        }
    }

    private fun getResizePreview(
        originalSize: Size,
        desiredSize: Size,
        maintainAspectRatio: Boolean = false,
        doNotEnlarge: Boolean = false
    ): Size {
        return ResizeUtil.getNewImageSize(originalSize, desiredSize, maintainAspectRatio, doNotEnlarge, isAutomatic())
    }

    /**
     * True when the aspect ratio is kept and there is one file or a dimension is unset; for
     * example, two files with 800 by 0 gives true.
     */
    private fun isAutomatic(): Boolean {
        return ((currentFiles.size == 1 && maintainAspectRatio) || (maintainAspectRatio && (currentWidth == 0 || currentHeight == 0)))
    }

    // Image sizes are cached per path to avoid reading the same file again
    private fun getOriginalSize(path: String): Size {
        return if(imagesSizesMap.containsKey(path)){
            Size(imagesSizesMap[path]?.first ?: 0, imagesSizesMap[path]?.second ?: 0)
        }else{
            val originalSize = imageSizeManager.getImageSize(path)
            imagesSizesMap[path] = originalSize
            Size(originalSize.first, originalSize.second)
        }
    }

    /**
     * Leaves currentWidth and currentHeight untouched and runs on the calling thread; the posted
     * list is currentImages itself, which the next call clears and refills.
     */
    override fun setValuesByPercentage(files: List<FileModel>, percent: Int) {
        currentImages.clear()
        for (file in files) {
            val size = getOriginalSize(file.path)
            val newSize = ResizeUtil.getNewSizeByPercentage(size,percent)
            currentImages.add(ImageToResizeModel(file , size, newSize))
        }
        _resizedImagesLiveData.postValue(currentImages)
    }

    override fun onWidth(width: Int) {
        // Caps the entered width at 10000 px, so 12000 becomes 10000.
        val newWidth = if(width > 10000){
            10000
        }else{
            width
        }
        // For one file in automatic mode, zeroing the height leaves the new width as the only
        // input, and setupData then posts the resulting height.
        if(isAutomatic() && currentFiles.size == 1)  currentHeight = 0
        currentWidth = newWidth
        updateValuesByPixels()
        // Several files have no single real size, so the entered values are echoed instead.
        if(currentFiles.size > 1) postRealSize(currentWidth, currentHeight)
    }

    override fun onHeight(height: Int) {
        val newHeight = if(height > 10000){
            10000
        }else{
            height
        }
        // Mirror of onWidth: zeroing the width leaves the new height as the only input.
        if(isAutomatic() && currentFiles.size == 1)  currentWidth = 0
        currentHeight = newHeight
        updateValuesByPixels()
        if(currentFiles.size > 1) postRealSize(currentWidth, currentHeight)
    }

    override fun shouldShowAutoValue(): Boolean {
        return isAutomatic() && currentFiles.size > 1
    }

    override fun onMaintainAspectRatio(maintain: Boolean) {
        maintainAspectRatio = maintain
        updateValuesByPixels()
    }

    override fun onDoNotEnlarge(doNotEnlarge: Boolean) {
        this.doNotEnlarge = doNotEnlarge
        updateValuesByPixels()
    }

    /**
     * Reads the stored fields rather than arguments, so each setter must update its field before
     * calling this.
     */
    private fun updateValuesByPixels() {
        setValues(currentFiles, currentWidth, currentHeight, maintainAspectRatio, doNotEnlarge)
    }
    private fun postRealSize(width : Int, height:Int){
        _realSizesLiveData.postValue(Pair(width,height))
    }
}
