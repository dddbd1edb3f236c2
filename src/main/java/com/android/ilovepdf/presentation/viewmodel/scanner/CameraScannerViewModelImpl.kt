/*
 * Captures a scanned page and turns analyzer output into UI actions. init creates currentPage,
 * which both onPictureTaken and currentPagePath read. Capture writes the image bytes to the page
 * path, then relays the scanner manager's progress as page results. Analyzer results are filtered
 * to status changes, emitted on a shared flow, debounced and exposed as LiveData actions.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.utils.ScannerManager
import com.android.ilovepdf.utils.ScannerProcessUtil
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.QuadStreamAnalyzer

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapLatest

import org.apache.commons.io.FileUtils

class CameraScannerViewModelImpl(private val scannerManager: ScannerManager) :
    CameraScannerViewModel() {

    private val _pageLiveData = MutableLiveData<ScannerResult<ScannerPage>>()
    override val pageLiveData: LiveData<ScannerResult<ScannerPage>> get() = _pageLiveData

    private var currentPage: ScannerPage? = null

    override fun onPictureTaken(byteArray: ByteArray, cameraOrientation: Int) {
        executeBackground(viewModelScope) {
            try {
                // init must run first. Otherwise currentPage is null, the throw is caught, and an
                // Error is posted.
                val imageFile = File(currentPagePath)
                FileUtils.writeByteArrayToFile(imageFile, byteArray)
                // Processing and Error pass through unchanged, but a Finish is re-wrapped around
                // currentPage instead of any payload the manager sent.
                scannerManager.onPictureTaken(currentPage!!, cameraOrientation).collect {
                    when (it) {
                        is ScannerResult.Finish -> _pageLiveData.postValue(
                            ScannerResult.Finish(
                                currentPage!!
                            )
                        )
                        ScannerResult.Error -> _pageLiveData.postValue(ScannerResult.Error)
                        ScannerResult.Processing -> _pageLiveData.postValue(ScannerResult.Processing)
                    }
                }
            } catch (exception: Exception) {
                _pageLiveData.postValue(ScannerResult.Error)
            }
        }
    }


    override fun init(documentPath: String?, pages: Int?) {
        // startProcess must come before setupPage, which unwraps ScannerProcessUtil.documentPath
        // with !! and would throw if it were still null.
        ScannerProcessUtil.startProcess(documentPath, pages)
        setupPage(
            pagePath = ScannerProcessUtil.getPageDestinationPath(),
            pageFinalPath = ScannerProcessUtil.getPageFinalPath(),
            pages
        )
    }

    private fun setupPage(pagePath: String, pageFinalPath: String, pages: Int?) {
        // The new page number follows the existing count: pages null gives page 1, and pages 3
        // gives page 4.
        val pageCount = (pages ?: 0)
        val page = pageCount + 1
        val documentPath = ScannerProcessUtil.documentPath!!
        currentPage = ScannerPage(
            parent = documentPath,
            path = pagePath,
            finalPath = pageFinalPath,
            pageNumber = page,
        )
    }

    override val currentPagePath: String get() {
        return currentPage!!.path
    }

    private var lastReceived: QuadStreamAnalyzer.Result? = null

    override fun updateScannerStatus(result: QuadStreamAnalyzer.Result) {
        // Only status changes pass, and lastReceived is updated only then. For SEARCHING,
        // SEARCHING, TRIGGER, two results are emitted. A later result with the same status but a
        // new quadrangle is dropped.
        if (result.status != lastReceived?.status) {
            lastReceived = result
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    // With the default MutableSharedFlow, emit suspends until current subscribers
                    // take the value, and it is lost if none are collecting.
                    scannerActionsChannel.emit(result)
                }
            }
        }
    }

    /**
     * Property initializers run in declaration order, so this must stay above
     * _scannerActionsLiveData, which reads it.
     */
    private val scannerActionsChannel = MutableSharedFlow<QuadStreamAnalyzer.Result>()

    override val scannerActionsLiveData: LiveData<ScannerActions> get() {
        return _scannerActionsLiveData
    }

    /**
     * The checks run in order, so a null quadrangle maps to LookingForDocument whatever the
     * status, even TRIGGER.
     */
    private fun mapToScannerAction(input: QuadStreamAnalyzer.Result): ScannerActions {
        return when {
            lookingForDocument(input) -> ScannerActions.LookingForDocument
            documentFound(input) -> ScannerActions.DocumentFound
            takePicture(input) -> ScannerActions.TakePicture
            else -> ScannerActions.HideProcessInfo
        }
    }

    private fun takePicture(input: QuadStreamAnalyzer.Result) =
        input.status == QuadStreamAnalyzer.Status.TRIGGER

    private fun lookingForDocument(input: QuadStreamAnalyzer.Result) =
        input.status == QuadStreamAnalyzer.Status.NOT_FOUND || input.resultQuadrangle == null

    private fun documentFound(input: QuadStreamAnalyzer.Result): Boolean {
        return input.status == QuadStreamAnalyzer.Status.SEARCHING
                || input.status == QuadStreamAnalyzer.Status.ABOUT_TO_TRIGGER
    }

    private val _scannerActionsLiveData: LiveData<ScannerActions> =
        scannerActionsChannel.debounce(200).mapLatest { mapToScannerAction(it) }.asLiveData()
}
