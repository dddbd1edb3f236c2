/*
 * Abstracts any source able to hand back a Bitmap on request.
 */
package com.android.ilovepdf.ui.utils

import android.graphics.Bitmap

interface QRScannerInputInfo {
    fun getBitmap(): Bitmap
}
