package com.android.ilovepdf.ui.fragment.tools.watermark

import com.google.android.material.slider.Slider

/**
 * A [Slider.OnSliderTouchListener] that handles slider interactions for watermark configuration.
 * Triggers a callback when sliding stops.
 *
 * @property onDragged A lambda to execute when slider dragging ends.
 */
class WatermarkConfigSliderTouchListener(
    private val onDragged: (Int) -> Unit
) : Slider.OnSliderTouchListener {

    /**
     * Called when the touch on the slider starts.
     * No implementation required currently.
     *
     * @param slider The slider being interacted with.
     */
    override fun onStartTrackingTouch(slider: Slider) = Unit

    /**
     * Called when the touch on the slider stops.
     * Triggers the [onDragged] callback with the current value of the slider.
     *
     * @param slider The slider being interacted with.
     */
    override fun onStopTrackingTouch(slider: Slider) = onDragged(slider.value.toInt())

}
