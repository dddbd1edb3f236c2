package com.android.ilovepdf.presentation.utils

import com.android.ilovepdf.presentation.models.ScannerPage

/**
 * Handles the image files of the scanner tool
 */
interface ScannerUtils {
    /**
     * Return a new image path inside the scanner directory
     */
    fun getPathForScannerPage(): String

    /**
     * Return a new ScannerPage instance
     */
    fun getPageForScanner(): ScannerPage

    fun deleteScannerPage(scannerPage: ScannerPage)

    /**
     * Accepts either image path of a page; the matching original is deleted too.
     */
    fun deleteScannerPage(path: String)
}
