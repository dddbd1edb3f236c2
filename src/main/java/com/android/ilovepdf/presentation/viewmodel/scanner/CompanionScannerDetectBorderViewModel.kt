/*
 * Declares the abstract view model for a border-detection screen. A page comes in through init,
 * page results are exposed on pageLiveData, and the end of the screen is reported on
 * finishLiveData. That end is either Cancel or Next, which carries a page onward.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.Quadrangle

abstract class CompanionScannerDetectBorderViewModel : ViewModel() {

    abstract val pageLiveData: LiveData<ScannerResult<ScannerPage>>
    abstract val finishLiveData: LiveData<FinishEvent>

    abstract fun init(scannerPage: ScannerPage)
    abstract fun detectBorder()
    abstract fun setQuadrangle(quad: Quadrangle)
    abstract fun onFinish(quad: Quadrangle?)
    abstract fun cancelProcess()

    sealed class FinishEvent {
        object Cancel : FinishEvent()
        data class Next(val scannerPage: ScannerPage) : FinishEvent()
    }
}
