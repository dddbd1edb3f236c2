/*
 * Declares suspend operations for a document scanner. It finds page borders from a file path or a
 * bitmap, processes and rotates pages, and produces a thumbnail bitmap for each filter type.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import com.android.ilovepdf.presentation.models.ScannerPage
import com.zalmerex.core.FilterType
import com.zalmerex.core.Quadrangle
import com.zalmerex.core.RotationAngle

interface NewScannerManager {
    suspend fun detectBorder(path: String): Quadrangle
    suspend fun detectBorder(bitmap: Bitmap): Quadrangle
    suspend fun processPage(page: ScannerPage, bitmap: Bitmap? = null): Boolean
    suspend fun rotatePage(path: String, rotation: RotationAngle? = null)
    suspend fun getFilterThumbnails(page: ScannerPage): List<Pair<FilterType, Bitmap>>
}
