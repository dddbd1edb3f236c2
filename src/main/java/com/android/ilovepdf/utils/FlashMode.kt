/*
 * Pairs a camera library flash value with its string and drawable resource ids. The three
 * subclasses differ only in type, so callers can branch on them with an exhaustive when.
 */
package com.android.ilovepdf.utils

sealed class FlashMode(val value: com.zalmerex.camera.FlashMode, val textRes: Int, val iconRes: Int){
    class Automatic(value: com.zalmerex.camera.FlashMode, textRes: Int, iconRes: Int) : FlashMode(value, textRes, iconRes)
    class On(value: com.zalmerex.camera.FlashMode, textRes: Int, iconRes: Int) : FlashMode(value, textRes, iconRes)
    class Off(value: com.zalmerex.camera.FlashMode, textRes: Int, iconRes: Int) : FlashMode(value, textRes, iconRes)
}
