package com.solsatro.ilovepdfsdk.params

/**
 * For Watermark mode.
 */
enum class WaterMarkMode(val value: String) {
    /**
     * Only two modes exist; [value] holds each one's lowercase string form.
     */
    IMAGE("image"),
    TEXT("text")
}
