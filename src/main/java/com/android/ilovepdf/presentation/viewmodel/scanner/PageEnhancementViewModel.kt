/*
 * Declares the abstract view model for enhancing one scanned page. Commands such as border
 * detection, quadrangle changes, rotation and filter changes act on currentPage. Observers receive
 * results through pageLiveData, filterThumbnailsLiveData and finishLiveData, with the page and
 * thumbnails wrapped in ScannerResult.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.model.FilterModel
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.FilterType
import com.zalmerex.core.Quadrangle

abstract class PageEnhancementViewModel : ViewModel() {

    abstract fun initAfterTakePicture(page: ScannerPage)
    abstract val pageLiveData: LiveData<ScannerResult<ScannerPage>>
    abstract fun detectBorder()
    abstract fun setupFilterThumbnails(bitmap: Bitmap)
    abstract val filterThumbnailsLiveData: LiveData<ScannerResult<List<FilterModel>>>
    abstract fun changeDistortion()
    abstract fun setQuadrangle(quad: Quadrangle?)
    abstract fun rotate()
    abstract fun setFilter(filterType: FilterType)
    abstract fun enhancePage()
    abstract fun finishProcess()
    abstract fun finishAndAddNewPage()
    abstract fun cancelPageProcess()
    abstract val finishLiveData: LiveData<PageEnhancementMode>
    abstract val currentPage: ScannerPage
    abstract fun initViewer(page: ScannerPage)


    /**
     * These are the values finishLiveData emits. Each case is a stateless singleton, so a when
     * over this sealed class can be exhaustive with no else branch.
     */
    sealed class PageEnhancementMode {
        object CancelProcess : PageEnhancementMode()
        object AddPage : PageEnhancementMode()
        object ShowPremium : PageEnhancementMode()
        object AfterTakePicture : PageEnhancementMode()
        object Viewer : PageEnhancementMode()
    }

}
