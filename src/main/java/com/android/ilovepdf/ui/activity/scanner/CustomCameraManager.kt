/*
 * Gives empty default bodies to four ScanFragment.Callback methods, so implementers override only
 * the callbacks they need.
 */
package com.android.ilovepdf.ui.activity.scanner

import com.zalmerex.camera.ScanFragment

interface CustomCameraManager : ScanFragment.Callback {
    override fun onCameraFailure() {}
    override fun onCameraReady() {}
    override fun onPreviewFrame(data: ByteArray?, width: Int, height: Int, rotation: Int) {}
    override fun onShutterTriggered() {}
}
