/*
 * Runs the companion scanner camera screen. init loads the target page from ScannerUtils, asks a
 * use case whether to show the scan guide, and publishes the starting auto-capture flag. A
 * captured photo is written to the page's file and passed to ScannerManager, whose progress is
 * relayed through pageLiveData; Finish carries the current page. Live analyzer results are
 * filtered to status changes, debounced and mapped to ScannerActions for the screen. init must run
 * before onPictureTaken, because that path dereferences currentPage with !!.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.android.domain.usecases.RemoveCompanionScanGuideDialogUseCase
import com.android.domain.usecases.ShouldShowCompanionScanGuideUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.utils.ScannerUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.utils.ScannerManager
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.QuadStreamAnalyzer

import java.io.File

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapLatest

import org.apache.commons.io.FileUtils

class CompanionScannerCameraViewModelImpl(
    private val scannerManager: ScannerManager,
    private val scannerUtils: ScannerUtils,
    private val shouldShowCompanionScanGuideUseCase: ShouldShowCompanionScanGuideUseCase,
    private val removeCompanionScanGuideDialogUseCase: RemoveCompanionScanGuideDialogUseCase
) : CompanionScannerCameraViewModel() {

    private var currentPage: ScannerPage? = null

    private val _pageLiveData = SingleLiveEvent<ScannerResult<ScannerPage>>()
    override val pageLiveData: LiveData<ScannerResult<ScannerPage>>
        get() = _pageLiveData

    private val _guideLiveData = SingleLiveEvent<Boolean>()
    override val guideLiveData: LiveData<Boolean>
        get() = _guideLiveData

    /**
     * Starts false, and init posts it so the toggle has an initial state. takePicture reads it, so
     * TRIGGER only becomes TakePicture while this is on.
     */
    private var autoCaptureEnabled: Boolean = false
    private val _autoCaptureLiveData = MutableLiveData<Boolean>()
    override val autoCaptureLiveData: LiveData<Boolean>
        get() = _autoCaptureLiveData

    private val scannerActionsChannel = MutableSharedFlow<QuadStreamAnalyzer.Result>()
    /**
     * An item is mapped only after 200 ms pass with no newer result, so rapid status flips yield
     * just the last one. mapLatest cancels a mapping still running when a newer value arrives.
     */
    private val _scannerActionsLiveData = scannerActionsChannel
        .debounce(200)
        .mapLatest {
            mapToScannerAction(it)
        }
        .asLiveData()
    override val scannerActionsLiveData: LiveData<ScannerActions>
        get() = _scannerActionsLiveData

    override fun init() {
        currentPage = scannerUtils.getPageForScanner()
        checkIfShouldShowCompanionScanGuide()
        postAutoCapture()
    }

    private fun checkIfShouldShowCompanionScanGuide() {
        executeBackground(viewModelScope) {
            showCompanionScanGuideIfPossible(shouldShowCompanionScanGuideUseCase.execute())
        }
    }

    private fun showCompanionScanGuideIfPossible(shouldShowCompanionGuide: Boolean) {
        if (shouldShowCompanionGuide) {
            // Only true is posted, so a false answer leaves observers untouched.
            _guideLiveData.postValue(shouldShowCompanionGuide)
        }
    }

    override fun shouldNotShowCompanionScanGuideAgain() {
        executeBackground(viewModelScope) {
            removeCompanionScanGuideDialogUseCase.execute()
        }
    }

    override fun onPictureTaken(byteArray: ByteArray, cameraOrientation: Int) {
        executeBackground(viewModelScope) {
            // Store the raw picture in the page file before the scanner processes it.
            safeExecution {
                FileUtils.writeByteArrayToFile(File(currentPage!!.path), byteArray)
            }
            // Each ScannerResult from the manager is forwarded in order until its flow completes.
            scannerManager.onPictureTaken(currentPage!!, cameraOrientation).collect {
                onPictureTakenResult(it)
            }
        }
    }

    @VisibleForTesting
    fun onPictureTakenResult(it: ScannerResult<Unit>) {
        // The Unit payload of Finish is dropped and replaced by the current page, the one whose
        // file was just written.
        when (it) {
            ScannerResult.Error -> _pageLiveData.postValue(ScannerResult.Error)
            ScannerResult.Processing -> _pageLiveData.postValue(ScannerResult.Processing)
            is ScannerResult.Finish -> _pageLiveData.postValue(ScannerResult.Finish(currentPage!!))
        }
    }

    override val currentPagePath: String get() {
        // Empty string before init sets a page.
        return currentPage?.path.orEmpty()
    }

    private var lastReceived: QuadStreamAnalyzer.Result? = null

    override fun updateScannerStatus(result: QuadStreamAnalyzer.Result) {
        // Only a status that differs from the last forwarded result is emitted. For example,
        // NOT_FOUND, NOT_FOUND, SEARCHING sends the first and third. A new quadrangle with an
        // unchanged status is dropped.
        if (result.status != lastReceived?.status) {
            lastReceived = result
            executeBackground(viewModelScope) {
                // The shared flow has no replay, so a value emitted while nothing collects it is
                // lost.
                scannerActionsChannel.emit(result)
            }
        }
    }

    private fun mapToScannerAction(quad: QuadStreamAnalyzer.Result): ScannerActions {
        // Order matters. A null quadrangle gives LookingForDocument even when the status is
        // TRIGGER. TRIGGER with auto-capture off falls through to HideProcessInfo.
        return when {
            lookingForDocument(quad) -> ScannerActions.LookingForDocument
            documentFound(quad) -> ScannerActions.DocumentFound
            takePicture(quad) -> ScannerActions.TakePicture
            else -> ScannerActions.HideProcessInfo
        }
    }

    override fun enableDisableAutoCapture() {
        autoCaptureEnabled = !autoCaptureEnabled
        postAutoCapture()
    }

    private fun postAutoCapture() {
        _autoCaptureLiveData.postValue(autoCaptureEnabled)
    }

    private fun takePicture(quad: QuadStreamAnalyzer.Result) =
        quad.status == QuadStreamAnalyzer.Status.TRIGGER && autoCaptureEnabled

    private fun lookingForDocument(quad: QuadStreamAnalyzer.Result) =
        quad.status == QuadStreamAnalyzer.Status.NOT_FOUND || quad.resultQuadrangle == null

    private fun documentFound(quad: QuadStreamAnalyzer.Result) =
        quad.status == QuadStreamAnalyzer.Status.SEARCHING || quad.status == QuadStreamAnalyzer.Status.ABOUT_TO_TRIGGER
}
