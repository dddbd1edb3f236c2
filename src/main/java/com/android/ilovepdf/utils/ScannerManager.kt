/*
 * Declares the scanner's page operations. Each one returns a Flow of ScannerResult, so callers can
 * watch progress and then get either a final value or an error.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import com.android.ilovepdf.presentation.models.ScannerPage
import com.zalmerex.core.FilterType
import kotlinx.coroutines.flow.Flow

interface ScannerManager {

    suspend fun processPage(page: ScannerPage): Flow<ScannerResult<ScannerPage>>

    suspend fun detectBorder(page: ScannerPage): Flow<ScannerResult<ScannerPage>>

    suspend fun rotatePage(page: ScannerPage): Flow<ScannerResult<ScannerPage>>

    /**
     * Emits Unit on success, so collectors learn only that the step completed and get no new page.
     */
    suspend fun onPictureTaken(page: ScannerPage, cameraOrientation: Int): Flow<ScannerResult<Unit>>

    suspend fun getFilterThumbnails(page: ScannerPage, bitmap: Bitmap): Flow<ScannerResult<List<Pair<FilterType, Bitmap>>>>

}
