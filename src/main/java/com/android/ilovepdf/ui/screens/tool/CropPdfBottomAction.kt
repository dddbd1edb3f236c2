/*
 * Names the two actions, reset and crop, carried by CropPdfBottomOptions.
 */
package com.android.ilovepdf.ui.screens.tool

enum class CropPdfBottomAction {
    RESET,
    CROP,
}
