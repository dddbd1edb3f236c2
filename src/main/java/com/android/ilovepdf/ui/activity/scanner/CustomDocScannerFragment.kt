package com.android.ilovepdf.ui.activity.scanner

import android.os.Bundle
import com.android.ilovepdf.R
import com.zalmerex.camera.ScanFragmentX

/**
 * After the activity is created, turns on the preview, real-time detection, the overlay colour and
 * the auto-trigger animation, then starts the camera.
 */
class CustomDocScannerFragment : ScanFragmentX() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setPreviewAspectFill(true)

        setRealTimeDetectionEnabled(true)

        setPreviewEnabled(true)

        setOverlayColorResource(R.color.white)

        setAutoTriggerAnimationEnabled(true)

        initializeCamera()

        // JPEG quality is set after the camera is initialized, at 100, the top of the 0 to 100
        // range.
        setJpegQuality(100)

    }

    fun stopCamera() {
        // Stops the camera by calling the fragment's own pause callback directly.
        onPause()
    }


}
