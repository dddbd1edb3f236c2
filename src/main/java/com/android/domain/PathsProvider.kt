/*
 * Declares synchronous getters that return storage directory paths as strings.
 */
package com.android.domain

interface PathsProvider {

    fun getInternalStoragePath(): String

    fun getScannerPath(): String

    fun getProcessedFilesPath(): String

    fun getOldScannerPath(): String

    fun getImagesFromGalleryForScannerPath(): String

    fun getPdfsFromScannerDirectoryPath(): String

    fun getDownloadsPath(): String

    fun getDownloadCloudFilesDirectoryPath(): String

    fun getBinStoragePath(): String

    fun getILovePDFPath(): String

    /**
     * Unlike every other getter here, this one returns a list of paths rather than a single
     * String.
     */
    fun getMountedDevicesPath(): List<String>
}
