/*
 * Camera scanner ViewModel contract that exposes guide and auto-capture state. It swaps the
 * inherited document-based init for a parameterless one.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData

abstract class CompanionScannerCameraViewModel : CameraScannerViewModel() {

    abstract val guideLiveData: LiveData<Boolean>
    abstract val autoCaptureLiveData: LiveData<Boolean>

    /**
     * Left empty, so this variant ignores any document path or page count passed in.
     */
    override fun init(documentPath: String?, pages: Int?) {}

    abstract fun init()

    abstract fun enableDisableAutoCapture()

    abstract fun shouldNotShowCompanionScanGuideAgain()

}
