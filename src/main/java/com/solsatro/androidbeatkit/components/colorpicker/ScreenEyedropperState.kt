/*
 * Captures the activity window as a bitmap for eyedropper sampling, and being active simply means
 * that screenshot is held; previews and confirmations push colors into the picker state, while
 * cancel restores the color saved at opening.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.core.view.drawToBitmap

class ScreenEyedropperState(
    private val pickerState: ColorPickerState,
) {
    var screenshot: Bitmap? by mutableStateOf(null)
        private set

    /**
     * Restored by cancel; open refreshes it so it matches the color just before capture.
     */
    private var colorBeforeOpening: Color = pickerState.selectedColor

    fun isActive(): Boolean = screenshot != null

    fun open(context: Context) {
        // Without an activity, open does nothing and the state stays inactive.
        val activity = context.findActivity() ?: return
        colorBeforeOpening = pickerState.selectedColor
        val decorView = activity.window.decorView.rootView
        screenshot = decorView.drawToBitmap(Bitmap.Config.ARGB_8888)
    }

    fun preview(color: Color) {
        pickerState.setFromColor(color)
    }

    fun confirm(color: Color) {
        pickerState.setFromColor(color)
        screenshot = null
    }

    fun cancel() {
        pickerState.setFromColor(colorBeforeOpening)
        screenshot = null
    }

}
