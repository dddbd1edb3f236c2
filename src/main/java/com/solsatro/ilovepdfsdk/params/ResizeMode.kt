package com.solsatro.ilovepdfsdk.params

/**
 * ResizeMode - Image resize modes
 * 
 * Defines different modes for image resizing.
 * 
 * @property value String value used in API
 */
enum class ResizeMode(val value: String) {
    /**
     * These strings are sent as resize_mode and matched back in setupDefaultParams.
     */
    PIXELS("pixels"),
    PERCENTAGE("percentage")
}
