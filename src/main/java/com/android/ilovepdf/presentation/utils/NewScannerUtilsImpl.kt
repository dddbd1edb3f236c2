/*
 * Keeps scanned pages in one temporary folder per document, named by document id under the temp
 * directory. Each page request returns a ScannerPage with fresh original and final JPEG paths
 * built from the current time, plus the document's folder path under the store directory. Only
 * folders are created, not the images, except when an external image is copied in. savePages
 * copies the temp folder's contents out and then deletes the folder.
 */
package com.android.ilovepdf.presentation.utils

import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.File
import java.util.Date
import java.util.UUID
import kotlin.io.copyRecursively
import kotlin.io.deleteRecursively

class NewScannerUtilsImpl(tempPath: String, storePath: String) : NewScannerUtils {

    private val scannerTempDirectory: File
    private val scannerDirectory: File
    /**
     * mkdir creates only the last path level, so the parents of tempPath and storePath must
     * already exist.
     */
    init {
        scannerTempDirectory = File(tempPath)
        scannerDirectory = File(storePath)
        if (!scannerTempDirectory.exists())
            scannerTempDirectory.mkdir()
        if (!scannerDirectory.exists())
            scannerDirectory.mkdir()
    }

    override fun createNewTempDocument(): ScannerPage {
        val uuid = UUID.randomUUID().toString()
        val timeStamp = Date().time

        val scannerTempUUid = File(scannerTempDirectory.absolutePath + File.separator + uuid)
        scannerTempUUid.mkdir()

        // Page file names differ only by the millisecond timestamp: a timestamp of 42 gives
        // 42_original.jpg and 42_final.jpg. Two calls for the same document within one millisecond
        // therefore produce the same names.
        return ScannerPage(
            uuid,
            null,
            scannerTempUUid.absolutePath + File.separator + timeStamp + "_original.jpg",
            scannerTempUUid.absolutePath + File.separator + timeStamp + "_final.jpg",
            scannerDirectory.toString() + File.separator + uuid,
            date = timeStamp
        )
    }

    override fun getTempPageForDocument(documentId: String): ScannerPage {
        val timeStamp = Date().time
        val scannerTempUUid = File(scannerTempDirectory.absolutePath + File.separator + documentId)
        if (!scannerTempUUid.exists()) {
            scannerTempUUid.mkdir()
        }

        return ScannerPage(
            documentId,
            null,
            scannerTempUUid.absolutePath + File.separator + timeStamp + "_original.jpg",
            scannerTempUUid.absolutePath + File.separator + timeStamp + "_final.jpg",
            scannerDirectory.toString() + File.separator + documentId,
            date = timeStamp
        )
    }

    override fun getTempPageForDocumentFromExternalPath(
        documentId: String?,
        path: String
    ): ScannerPage {
        // A null documentId starts a new document with a random id.
        val uuid = documentId ?: UUID.randomUUID().toString()
        val scannerTempUUid = getDocumentFile(uuid)
        val timeStamp = Date().time

        val originalPath = scannerTempUUid.absolutePath + File.separator + timeStamp + "_original.jpg"
        val finalPath = scannerTempUUid.absolutePath + File.separator + timeStamp + "_final.jpg"

        val externalFile = File(path)
        // Overwrites any file at originalPath; nothing is caught here, so a failed copy throws to
        // the caller.
        externalFile.copyRecursively(File(originalPath), true)

        return ScannerPage(
            uuid,
            null,
            originalPath,
            finalPath,
            scannerDirectory.toString() + File.separator + uuid,
            date = timeStamp
        )
    }

    private fun getDocumentFile(documentId: String): File {
        val file = File(scannerTempDirectory.absolutePath + File.separator + documentId)
        if (!file.exists()) {
            file.mkdir()
        }
        return file
    }

    override fun savePages(documentId: String, savePath: String): Boolean {
        try {
            val scannerTempUUid =
                File(scannerTempDirectory.absolutePath + File.separator + documentId)
            if (!scannerTempUUid.exists()) {
                return false
            }

            val savePathDir = File(savePath)
            if (!savePathDir.exists()) {
                savePathDir.mkdir()
            }

            // overwrite is false, so a target that already exists throws. The catch below then
            // returns false and the temp folder is left in place.
            scannerTempUUid.listFiles()?.forEach {
                val file = File(savePathDir, it.name)
                it.copyRecursively(file, false)
            }
            scannerTempUUid.deleteRecursively()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
