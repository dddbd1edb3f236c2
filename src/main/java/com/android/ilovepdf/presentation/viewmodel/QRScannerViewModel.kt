/*
 * Declares the scanner screen's contract: workflow state and detected text are exposed as
 * LiveData, `uriToGo` holds a detected value, and `isCameraLive` is a plain flag.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.mlkit.vision.barcode.common.Barcode

abstract class QRScannerViewModel : ViewModel() {
    abstract val workflowState: LiveData<WorkflowState>
    abstract val detectedQRCode: LiveData<String>
    abstract val uriToGo: String?

    var isCameraLive = false
        set(value) {
            // The setter only stores the value, so it behaves like a default property.
            field = value
        }

    abstract fun initWorkFlow()
    abstract fun setWorkFlow(workflowState: WorkflowState)
    abstract fun markCameraLive()
    abstract fun markCameraFrozen()
    abstract fun onBarcodeDetected(barcode: Barcode)
}
