/*
 * Runs border detection for one scanner page in the background and relays each result to
 * observers. It then ends with either a finish event carrying the page and its chosen quadrangle,
 * or a cancel event sent after the page is deleted. init must run first, because it stores the
 * page that every other method uses.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.utils.ScannerUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.utils.ScannerManager
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.Quadrangle

class CompanionScannerDetectBorderViewModelImpl(
    private val scannerManager: ScannerManager,
    private val scannerUtils: ScannerUtils
) : CompanionScannerDetectBorderViewModel() {

    /**
     * Assigned only in init, so any other method called before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentPage: ScannerPage

    private val _pageLiveData = SingleLiveEvent<ScannerResult<ScannerPage>>()
    override val pageLiveData: LiveData<ScannerResult<ScannerPage>>
        get() = _pageLiveData

    private val _finishLiveData = SingleLiveEvent<FinishEvent>()
    override val finishLiveData: LiveData<FinishEvent>
        get() = _finishLiveData

    override fun init(page: ScannerPage) {
        this.currentPage = page

        detectBorder()
    }

    override fun detectBorder() {
        executeBackground(viewModelScope) {
            val flow = scannerManager.detectBorder(currentPage)

            // Every value the flow emits is posted, so one detection can deliver several results
            // to observers.
            flow.collect {
                _pageLiveData.postValue(it)
            }
        }
    }

    override fun setQuadrangle(quad: Quadrangle) {
        currentPage.quadrangle = quad
    }

    /**
     * A null quad is ignored: no quadrangle is stored and no finish event is posted.
     */
    override fun onFinish(quad: Quadrangle?) {
        quad?.let {
            setQuadrangle(it)

            _finishLiveData.postValue(FinishEvent.Next(currentPage))
        }
    }

    override fun cancelProcess() {
        executeBackground(viewModelScope) {
            // Delete the page that we created
            scannerUtils.deleteScannerPage(currentPage)
            _finishLiveData.postValue(FinishEvent.Cancel)
        }
    }
}
