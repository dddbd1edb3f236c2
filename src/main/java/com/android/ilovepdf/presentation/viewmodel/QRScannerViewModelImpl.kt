/*
 * Holds the QR scanner's state in memory. `initWorkFlow` resets the stored value and state, then
 * sets DETECTING. `setWorkFlow` drops a state equal to the current one, so observers see only
 * changes. Barcode display values are stored in `uriToGo` and published through `detectedQRCode`.
 * All LiveData writes use the `value` setter, which must run on the main thread.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.internal.Objects
import com.google.mlkit.vision.barcode.common.Barcode

class QRScannerViewModelImpl : QRScannerViewModel() {
    private val _workflowState = MutableLiveData<WorkflowState>()
    override val workflowState: LiveData<WorkflowState>
        get() = _workflowState

    private var currentWorkflowState: WorkflowState? = null

    private val _detectedQRCode = MutableLiveData<String>()
    override val detectedQRCode: LiveData<String>
        get() = _detectedQRCode

    override var uriToGo: String? = null
        private set

    override fun initWorkFlow() {
        uriToGo = null
        // Clearing the current state makes sure the next line publishes DETECTING even when
        // DETECTING is already current.
        currentWorkflowState = null
        setWorkFlow(WorkflowState.DETECTING)
    }

    override fun setWorkFlow(workflowState: WorkflowState) {
        // Compares two possibly null states for equality.
        if (Objects.equal(currentWorkflowState, workflowState)) {
            return
        }
        currentWorkflowState = workflowState
        _workflowState.value = workflowState
    }

    override fun markCameraLive() {
        isCameraLive = true
    }

    override fun markCameraFrozen() {
        isCameraLive = false
    }

    override fun onBarcodeDetected(barcode: Barcode) {
        // A barcode whose display value is null leaves `uriToGo` as it was. For example, after "a"
        // is detected, such a barcode publishes "a" again on the next line.
        barcode.displayValue?.run { uriToGo = this }
        uriToGo?.run { _detectedQRCode.value = this }
    }
}
