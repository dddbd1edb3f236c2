/*
 * Manages a cache subfolder that holds intermediate image files. It names new output files there
 * and creates the folder on first request. It also deletes single files by path, ignoring
 * failures, and purges files whose last modification is older than a cutoff.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.data

import java.io.File
import java.util.concurrent.TimeUnit

class ToolExecutionTempFileStore(
    private val cacheDir: File,
) {
    private val rootDir: File
        get() = File(cacheDir, "imgviewer/intermediate")

    fun createOutputFile(
        sourcePath: String,
        purpose: String = "tool",
        extension: String = "jpg",
    ): File {
        // A path with an empty base name, such as ".jpg", falls back to the prefix "image".
        val sourceName = File(sourcePath).nameWithoutExtension.ifBlank { "image" }
        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }
        return File(rootDir, "${sourceName}_${purpose}_${System.currentTimeMillis()}.$extension")
    }

    fun deleteIfExists(path: String?) {
        if (path.isNullOrBlank()) return
        runCatching {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    fun purgeStaleFiles(maxAgeMs: Long = TimeUnit.HOURS.toMillis(12)) {
        if (!rootDir.exists()) return
        val now = System.currentTimeMillis()
        // With the 12-hour default, a file modified 13 hours ago is deleted and one modified 11
        // hours ago stays; a null listing deletes nothing.
        rootDir.listFiles()?.forEach { file ->
            if (now - file.lastModified() > maxAgeMs) {
                runCatching { file.delete() }
            }
        }
    }
}
