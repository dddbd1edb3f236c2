package com.android.data.utils

import com.android.data.models.FileDataModel

/**
 * Process-wide, in-memory cache of file lists keyed by folder path. It lives for as long as the
 * process and is never cleared here.
 */
object CachedFiles {

    private val map = mutableMapOf<String, List<FileDataModel>>()

    fun getFileModelsByPath(path: String): List<FileDataModel>? {
        return map[path]
    }

    fun storeFileModelByPath(path: String, files: List<FileDataModel>) {
        // Paths containing "iLovePDF" are never stored, so getFileModelsByPath always returns null
        // for them.
        if (!path.contains("iLovePDF")) {
            map[path] = files
        }
    }

    fun deleteFiles(path: String, files: List<String>) {
        // Only paths already cached are updated. Entries whose path is in files are dropped, and a
        // missing key stays missing.
        map[path]?.map { it.copy() }?.filterNot { files.contains(it.path) }
            ?.let { map[path] = it }
    }

    fun addFiles(path: String, files: List<FileDataModel>) {
        // As with deleteFiles, adding to an uncached path does nothing. Duplicates are not
        // removed.
        map[path]?.asIterable()?.let {
            val temp = mutableListOf<FileDataModel>()
            temp.addAll(it)
            temp.addAll(files)
            map[path] = temp
        }
    }
}
