/*
 * Outcomes the crop screen emits: a cropped bitmap or a plain dismissal.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop

import android.graphics.Bitmap

sealed class CropEvent {
    data class Success(val bitmap: Bitmap) : CropEvent()
    data object Dismiss : CropEvent()
}
