/*
 * Defines the contract for a filters view model. It takes a page, a bitmap for thumbnails and a
 * chosen filter type, and exposes the page and the filter thumbnails as ScannerResult LiveData.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.model.FilterModel
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.FilterType

abstract class CompanionFiltersViewModel : ViewModel() {
    abstract val pageLiveData: LiveData<ScannerResult<ScannerPage>>
    abstract val filterThumbnailsLiveData: LiveData<ScannerResult<List<FilterModel>>>
    abstract fun setFilter(filterType: FilterType)
    abstract fun setupFilterThumbnails(bitmap: Bitmap)
    /**
     * Observers can tell Processing, Error and Finish states apart through the ScannerResult
     * wrappers.
     */
    abstract fun init(page: ScannerPage)

}
