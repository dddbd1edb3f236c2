/*
 * Runs the filter-picking screen for one scanned page, driven by events passed to onEvent. Init
 * decodes the page image and asks the scanner manager for filter thumbnails. A filter press marks
 * that one filter as selected and shows its bitmap. Finish writes the chosen filter back to the
 * page, has the manager process it, and then emits a close action. Each handler runs inside
 * executeBackground on viewModelScope, copies the shared viewState and posts it. Init must come
 * first, because the other handlers read the page and filters it sets.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.model.FilterModel
import com.android.ilovepdf.utils.NewScannerManager
import com.android.ilovepdf.utils.ScannerProcessUtil
import com.zalmerex.core.FilterType

class ScannerFiltersViewModelImpl constructor(
    private val scannerManager: NewScannerManager
) : ScannerFiltersViewModel() {

    private val _viewStateLiveData = MutableLiveData<ViewState>()
    override val viewStateLiveData: LiveData<ViewState>
        get() = _viewStateLiveData

    private val _actionLiveData = MutableLiveData<Action>()
    override val actionLiveData: LiveData<Action>
        get() = _actionLiveData

    /**
     * Replaced on Init, and onFinish changes its filterType in place.
     */
    private var currentPage: ScannerPage = ScannerPage()
    private var viewState = ViewState()

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> onInit(event.page)
            is Event.OnFilterPressed -> onFilterPressed(event.filter)
            is Event.OnFinish -> onFinish()
        }
    }

    private fun onInit(page: ScannerPage) {
        executeBackground(viewModelScope) {
            currentPage = page

            val imageBmp = getImageBitmap()
            val filters  = getFilters()
            viewState = viewState.copy(
                filters = filters,
                bitmap = imageBmp
            )
            postViewState()
        }
    }

    private fun getImageBitmap(): Bitmap {
        val bmpOptions = BitmapFactory.Options().apply {
            // A sample size of 2 halves each dimension, so a 4000x3000 image decodes to 2000x1500,
            // a quarter of the pixels.
            inSampleSize = 2
        }
        return BitmapFactory.decodeFile(currentPage.finalPath, bmpOptions)
    }

    private suspend fun getFilters(): List<FilterModel> {
        val originalFilters = scannerManager.getFilterThumbnails(currentPage)
        return ScannerProcessUtil.getFilterModels(
            list = originalFilters,
            selected = currentPage.filterType!!
        )
    }

    private fun onFilterPressed(filter: FilterModel) {
        executeBackground(viewModelScope) {
            val filters = getFiltersWithRightSelection(filter)
            viewState = viewState.copy(
                filters = filters,
                bitmap = filter.bitmap
            )
            postViewState()
        }
    }

    private fun onFinish() {
        executeBackground(viewModelScope) {
            // Falls back to no filter when nothing is selected
            val filter = viewState.filters.firstOrNull { it.selected!! }
                ?.filterType ?: FilterType.NONE

            // The page's filterType is set before processPage, so processing uses the chosen
            // filter.
            currentPage.filterType = filter
            scannerManager.processPage(currentPage)

            // Posted only after processPage returns.
            _actionLiveData.postValue(Action.CloseScreen)
        }
    }

    private fun getFiltersWithRightSelection(selectedFilter: FilterModel): List<FilterModel> {
        // Selection is matched by filterType, so every entry with the pressed type becomes
        // selected and all others are cleared.
        return viewState.filters.map { filter ->
            filter.copy(
                selected = filter.filterType == selectedFilter.filterType
            )
        }
    }

    private fun postViewState() {
        // postValue works from any thread, and several quick posts may reach observers as only the
        // latest.
        _viewStateLiveData.postValue(viewState)
    }
}
