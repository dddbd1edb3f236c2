/*
 * Keeps one scanner page and re-processes it after each edit, posting every ScannerResult to
 * pageLiveData. init must come first, since every other method reads the lateinit currentPage.
 * Distortion and filter changes mutate the page and then restart enhancePage. Rotation runs as its
 * own background flow.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.utils.ScannerManager
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.FilterType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanionPageEnhancementViewModelImpl(
        private val scannerManager: ScannerManager
) : CompanionPageEnhancementViewModel() {

    private lateinit var currentPage: ScannerPage

    /**
     * SingleLiveEvent is exposed to observers only as plain LiveData.
     */
    private val _pageLiveData = SingleLiveEvent<ScannerResult<ScannerPage>>()
    override val pageLiveData: LiveData<ScannerResult<ScannerPage>> = _pageLiveData

    private var enhancementJob: Job? = null

    override fun init(page: ScannerPage) {
        currentPage = page
        enhancePage()
    }

    override fun enhancePage() {
        // A new enhancement replaces any unfinished one, so toggling distortion or the filter
        // quickly ends with the last setting only.
        enhancementJob?.cancel()
        enhancementJob = viewModelScope.launch(Dispatchers.IO) {
            scannerManager.processPage(currentPage).collect {
                _pageLiveData.postValue(it)
            }
        }
    }

    override fun rotate() {
        // Not tied to enhancementJob: enhancePage does not cancel a rotation, and both post to the
        // same LiveData.
        executeBackground(viewModelScope) {
            scannerManager.rotatePage(currentPage).collect {
                _pageLiveData.postValue(it)
            }
        }
    }

    override fun changeDistortion() {
        // Toggles the flag, so two calls restore the original setting before re-processing.
        currentPage.correctDistortion = !currentPage.correctDistortion
        enhancePage()
    }

    override fun setFilter(filterType: FilterType) {
        currentPage.filterType = filterType
        enhancePage()
    }
}
