/*
 * Keeps one scanner page and re-renders it whenever its filter changes, while separately building
 * filter preview thumbnails from a bitmap. init must run first, because both setFilter and
 * setupFilterThumbnails read the lateinit currentPage. Page renders are collected on
 * Dispatchers.IO and posted to pageLiveData. Thumbnail results go to filterThumbnailsLiveData,
 * with the page's current filter passed along to the list builder.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.model.FilterModel
import com.android.ilovepdf.utils.ScannerManager
import com.android.ilovepdf.utils.ScannerProcessUtil
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.FilterType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanionFiltersViewModelImpl(
        private val scannerManager: ScannerManager
) : CompanionFiltersViewModel() {

    private lateinit var currentPage: ScannerPage

    /**
     * Holds the running render so a newer request can cancel it, leaving only the latest filter's
     * results to reach pageLiveData.
     */
    private var enhanceJob: Job? = null

    private val _filterThumbnailsLiveData = MutableLiveData<ScannerResult<List<FilterModel>>>()
    override val filterThumbnailsLiveData: LiveData<ScannerResult<List<FilterModel>>> =
            _filterThumbnailsLiveData

    private val _pageLiveData = MutableLiveData<ScannerResult<ScannerPage>>()
    override val pageLiveData: LiveData<ScannerResult<ScannerPage>> = _pageLiveData

    override fun init(page: ScannerPage) {
        currentPage = page
        enhancePage()
    }

    override fun setFilter(filterType: FilterType) {
        currentPage.filterType = filterType
        enhancePage()
    }

    private fun enhancePage() {
        // Cancelling first stops an older, slower render from posting after a newer one.
        enhanceJob?.cancel()
        enhanceJob = viewModelScope.launch(Dispatchers.IO) {
            scannerManager.processPage(currentPage).collect {
                // postValue is used because collection runs off the main thread; LiveData keeps
                // only the last value if several arrive before the main thread handles them.
                _pageLiveData.postValue(it)
            }
        }
    }

    override fun setupFilterThumbnails(bitmap: Bitmap) {
        // This job is not stored, so repeated calls are not cancelled and each posts to the same
        // LiveData.
        executeBackground(viewModelScope) {
            scannerManager.getFilterThumbnails(currentPage, bitmap).collect { result ->
                when (result) {
                    is ScannerResult.Finish -> postFiltersThumbnails(result.data)
                    ScannerResult.Error -> _filterThumbnailsLiveData.postValue(
                            ScannerResult.Error
                    )
                    ScannerResult.Processing -> _filterThumbnailsLiveData.postValue(
                            ScannerResult.Processing
                    )
                }
            }
        }
    }

    private fun postFiltersThumbnails(result: List<Pair<FilterType, Bitmap>>) {
        // The !! requires currentPage.filterType to be non-null by the time a Finish result
        // arrives, otherwise this throws.
        val filterModels = ScannerProcessUtil.getFilterModels(result, currentPage.filterType!!)
        _filterThumbnailsLiveData.postValue(ScannerResult.Finish(filterModels))
    }
}
