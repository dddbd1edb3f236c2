/*
 * Builds timestamp-named JPEG paths in a scanner folder under the app's external files directory
 * and deletes those files, including the original image that pairs with a "_final" image.
 */
package com.android.ilovepdf.presentation.utils

import android.content.Context
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.File
import java.util.Date

class ScannerUtilsImpl(
    context: Context
) : ScannerUtils {

    private val scannerDirectory = File(context.getExternalFilesDir(null), "scanner")

    /**
     * Creates the folder once on construction, so later paths point inside an existing directory.
     */
    init {
        if (scannerDirectory.exists().not())
            scannerDirectory.mkdir()
    }

    override fun getPathForScannerPage(): String {
        val date = Date().time
        return scannerDirectory.absolutePath + File.separator + date + ".jpg"
    }

    override fun getPageForScanner(): ScannerPage {
        val date = Date().time
        val originalPath = scannerDirectory.absolutePath + File.separator + date + ".jpg"
        // Uses the same timestamp as originalPath, so the two names differ only by the "_final"
        // suffix that deleteScannerPage(path) strips.
        val finalPath = scannerDirectory.absolutePath + File.separator + date + "_final.jpg"
        return ScannerPage(
            path = originalPath,
            finalPath = finalPath
        )
    }

    override fun deleteScannerPage(scannerPage: ScannerPage) {
        deleteDocumentIfNecessary(scannerPage.path)
        if (scannerPage.finalPath != null)
            deleteDocumentIfNecessary(scannerPage.finalPath!!)
    }

    override fun deleteScannerPage(path: String) {
        // Also delete the original image belonging to a "_final" image
        val finalPath = path.replace("_final", "")
        // For "123_final.jpg" this deletes "123.jpg". An original path is left unchanged, and the
        // second call then finds no file.
        deleteDocumentIfNecessary(finalPath)
        deleteDocumentIfNecessary(path)
    }

    private fun deleteDocumentIfNecessary(path: String){
        val file = File(path)
        // deleteRecursively also removes a directory together with its contents.
        if (file.exists()) file.deleteRecursively()
    }
}
