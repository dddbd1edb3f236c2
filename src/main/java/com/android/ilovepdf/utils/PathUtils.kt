/*
 * Builds path strings for the app: shared external storage, a fixed app folder with processed,
 * scanner and imported subfolders, and private cache, files and external-files folders. Most
 * getters only join segments. The export helpers pick an output folder by testing, on canonical
 * paths, whether a source sits under the cloud-files or scanner folder. Only getBinPath creates
 * its folder; other paths may not exist yet.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.os.Environment
import com.android.ilovepdf.presentation.models.ImageExtension
import com.android.ilovepdf.presentation.models.PdfExtension
import java.io.File
import java.util.Locale

object PathUtils {
    private val SEPARATOR = File.separator
    private val SCREENSHOTS = "${SEPARATOR}Screenshots"
    private val WHATSAPP_DOCS =
        "${SEPARATOR}Android${SEPARATOR}media${SEPARATOR}com.whatsapp" +
                "${SEPARATOR}WhatsApp${SEPARATOR}Media${SEPARATOR}WhatsApp Documents"

    fun getCachePath(context: Context): String {
        return context.cacheDir.path
    }

    /**
     * The context is passed through, but the root is always the shared external storage directory,
     * so callers may omit it.
     */
    fun getRootPath(context: Context? = null): String {
        return getExternalStorageRoot(context)
    }

    private fun getExternalStorageRoot(@Suppress("UNUSED_PARAMETER") context: Context? = null): String {
        return Environment.getExternalStorageDirectory().path
    }

    fun getOutputPath(context: Context? = null): String {
        return getRootPath(context) + File.separator + "iLovePDF" + File.separator + "processed"
    }

    fun getScannerOutputPath(context: Context? = null): String {
        return getRootPath(context) + File.separator + "iLovePDF" + File.separator + "scanner"
    }

    fun getImportedPath(context: Context? = null): String {
        return getRootPath(context) + File.separator + "iLovePDF" + File.separator + "imported"
    }

    /**
     * Recent-file scanning looks in three places in this order: public Downloads, public Documents
     * and a messaging app's documents folder under the storage root.
     */
    fun getPathsToCheckRecentFiles(context: Context): List<String> {
        val paths = mutableListOf<String>()
        paths.add(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path,
        )
        paths.add(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).path,
        )
        paths.add(Environment.getExternalStorageDirectory().path + WHATSAPP_DOCS)
        return paths
    }

    /**
     * The input is upper-cased with the root locale, so the device language cannot change the
     * result. It matches when any image or PDF entry holds that exact string.
     */
    fun isAcceptedFile(extension: String): Boolean {
        return ImageExtension.entries.find {
            it.extension == extension.uppercase(Locale.ROOT)
        } != null ||
                PdfExtension.entries.find {
                    it.extension == extension.uppercase(Locale.ROOT)
                } != null
    }

    fun getDownloadPath(): String {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
            ?: ""
    }

    fun getExportOutputDirectoryPath(
        sourcePath: String,
        location: ExportOutputLocation,
    ): String? {
        return when (location) {
            // File.parent is null when the path has no directory part, such as "scan.pdf", so the
            // result is then null.
            ExportOutputLocation.SOURCE_DIRECTORY -> File(sourcePath).parent
            ExportOutputLocation.PROCESSED -> getOutputPath()
        }
    }

    fun getExportOutputDirectoryPath(
        sourcePath: String,
        origin: ExportOutputOrigin,
    ): String? {
        // Both origins resolve to the processed folder, and sourcePath does not affect the result.
        return when (origin) {
            ExportOutputOrigin.CLOUD,
            ExportOutputOrigin.SCANNER,
            -> getExportOutputDirectoryPath(
                sourcePath,
                ExportOutputLocation.PROCESSED,
            )
        }
    }

    fun getExportOutputDirectoryPathForSource(
        sourcePath: String,
        context: Context,
    ): String? {
        val isCloudFile =
            isWithinDirectory(
                sourcePath,
                getDownloadCloudFilesDirectoryPath(context),
            )
        val isScannerFile =
            isWithinDirectory(
                sourcePath,
                getScannerOutputPath(context),
            )

        // Files from anywhere else get null. A file under cloud_files or the scanner folder goes
        // to the processed folder.
        if (!isCloudFile && !isScannerFile) return null

        return getExportOutputDirectoryPath(sourcePath, ExportOutputLocation.PROCESSED)
    }

    private fun isWithinDirectory(
        path: String,
        directoryPath: String,
    ): Boolean =
        runCatching {
            // Canonical paths resolve ".." and symbolic links, so "/s/scanner/../a.pdf" becomes
            // "/s/a.pdf" and is not inside "/s/scanner".
            val normalizedPath = File(path).canonicalPath
            val normalizedDirectory = File(directoryPath).canonicalPath

            // The added separator keeps "/s/scanner2/a.pdf" from matching "/s/scanner". An
            // IOException from canonicalPath becomes false through getOrDefault.
            normalizedPath == normalizedDirectory ||
                normalizedPath.startsWith(normalizedDirectory + File.separator)
        }.getOrDefault(false)

    fun getILovePDFFolderPath(context: Context? = null): String {
        return getRootPath(context) + File.separator + "iLovePDF"
    }

    /**
     * An exception from the removable-storage lookup is printed and swallowed, and the list is
     * returned empty.
     */
    fun getMountedDevicesPaths(context: Context): List<String> {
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

    fun getOriginalScannerPagePath(improvedPath: String): String {
        val file = File(improvedPath)
        // The original page is looked for beside the improved one with a dot prefix, so
        // "/d/page1.jpg" becomes "/d/.page1.jpg". If that file is missing, the improved path is
        // returned.
        val originalPath =
            improvedPath
                .replaceAfterLast(
                    SEPARATOR,
                    ".${file.name}",
                )
        return originalPath.takeIf { File(it).exists() } ?: improvedPath
    }

    /**
     * getExternalFilesDir can return null, and File(null, child) then gives the relative path
     * "tessdata".
     */
    fun getTessDataDirectory(context: Context): File =
        File(context.getExternalFilesDir(null), "tessdata")

    fun getDownloadCloudFilesDirectoryPath(context: Context): String {
        return File(context.getExternalFilesDir(null), "cloud_files").path ?: ""
    }

    fun getPDFTemplatesDirectory(context: Context): File =
        File(context.getExternalFilesDir(null), "pdf_templates")

    fun isFileInExternalFilesDir(
        context: Context,
        path: String,
    ): Boolean {
        val externalFilesDir = context.filesDir
        val file = File(path)

        // This is a plain substring test on the raw strings against filesDir, with no
        // canonicalisation.
        return externalFilesDir?.let {
            file.path.contains(it.path)
        } ?: false
    }

    fun getBinPath(context: Context): String {
        val binDir = File(context.filesDir, "bin_files")
        // mkdir creates only the last level and its result is ignored, so the returned folder may
        // not exist.
        if (!binDir.exists()) binDir.mkdir()
        return binDir.path
    }
}
