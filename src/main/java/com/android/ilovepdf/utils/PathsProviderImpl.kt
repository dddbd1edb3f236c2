/*
 * Implements PathsProvider by returning path strings: shared storage and Downloads, an app folder
 * on shared storage with processed and legacy scanner subfolders, and private folders under the
 * context's files, cache and external-files directories. Getters for private working folders (bin,
 * scanner, scanner PDFs, gallery images) create the folder on demand before returning its path.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.os.Environment
import com.android.domain.PathsProvider
import java.io.File

class PathsProviderImpl(private val context: Context) : PathsProvider {
    override fun getInternalStoragePath(): String {
        return Environment.getExternalStorageDirectory().path
    }

    override fun getDownloadsPath(): String {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
            ?: ""
    }

    override fun getILovePDFPath() = getInternalStoragePath() + File.separator + "iLovePDF"

    override fun getProcessedFilesPath() =
        getInternalStoragePath() +
                File.separator +
                "iLovePDF" +
                File.separator +
                "processed"

    /**
     * A lookup failure is printed and yields an empty list instead of an exception.
     */
    override fun getMountedDevicesPath(): List<String> {
        val paths = mutableListOf<String>()
        try {
            val externalStorageDirectories =
                RemovableStorageFinder.getExternalStorageDirectories(context)
            paths.addAll(externalStorageDirectories)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return paths
    }

    override fun getBinStoragePath(): String {
        val dir = File(context.filesDir, "bin_files")
        if (!dir.exists()) dir.mkdir()
        return dir.path
    }

    override fun getPdfsFromScannerDirectoryPath(): String {
        val dir = File(context.filesDir, "pdfs_from_scanned_documents")
        if (!dir.exists()) dir.mkdir()
        return dir.path
    }

    override fun getImagesFromGalleryForScannerPath(): String {
        val dir = File(context.cacheDir, "images_from_gallery_to_scanner")
        if (!dir.exists()) dir.mkdir()
        return dir.path
    }

    /**
     * This is the same shared-storage scanner location that PathUtils.getScannerOutputPath builds,
     * whereas getScannerPath points into private files storage.
     */
    override fun getOldScannerPath(): String {
        return getInternalStoragePath() + File.separator + "iLovePDF" + File.separator + "scanner"
    }

    override fun getScannerPath(): String {
        val dir = File(context.filesDir, "scanned_documents")
        if (!dir.exists()) dir.mkdir()
        return dir.path
    }

    override fun getDownloadCloudFilesDirectoryPath(): String {
        // This is the same folder as PathUtils.getDownloadCloudFilesDirectoryPath, which PathUtils
        // uses to recognise cloud downloads when choosing an export folder.
        return File(context.getExternalFilesDir(null), "cloud_files").path ?: ""
    }
}
