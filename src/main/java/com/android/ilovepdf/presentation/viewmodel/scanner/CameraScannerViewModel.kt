/*
 * Declares the camera scanner view model's contract: the view calls init, passes in captured
 * picture bytes with orientation and analyzer results, and observes scanner actions and page
 * results.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.QuadStreamAnalyzer

abstract class CameraScannerViewModel : ViewModel() {

    /**
     * Both parameters are optional, with documentPath defaulting to null and pages to 0.
     */
    abstract fun init(documentPath: String? = null, pages: Int? = 0)

    abstract val scannerActionsLiveData: LiveData<ScannerActions>
    abstract val pageLiveData: LiveData<ScannerResult<ScannerPage>>

    abstract val currentPagePath: String

    abstract fun onPictureTaken(byteArray: ByteArray, cameraOrientation: Int)
    abstract fun updateScannerStatus(result: QuadStreamAnalyzer.Result)

}
