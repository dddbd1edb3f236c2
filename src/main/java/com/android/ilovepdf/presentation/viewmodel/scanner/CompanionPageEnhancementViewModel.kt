/*
 * Declares the page-enhancement contract: init supplies a page, and rotate, changeDistortion and
 * setFilter alter it, with each render state published on pageLiveData.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.FilterType

abstract class CompanionPageEnhancementViewModel : ViewModel() {

    abstract val pageLiveData: LiveData<ScannerResult<ScannerPage>>

    abstract fun init(page: ScannerPage)

    /**
     * Public here, so callers can re-run processing of the current page directly.
     */
    abstract fun enhancePage()

    abstract fun rotate()

    abstract fun changeDistortion()

    abstract fun setFilter(filterType: FilterType)

}
