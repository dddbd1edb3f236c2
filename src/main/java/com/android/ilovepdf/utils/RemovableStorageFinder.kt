package com.android.ilovepdf.utils

import android.content.Context
import android.os.Environment
import java.io.File

object RemovableStorageFinder {
    /**
     * The root folders of the mounted removable volumes (SD cards, USB drives), without the
     * primary storage.
     */
    fun getExternalStorageDirectories(context: Context): List<String> =
        context.getExternalFilesDirs(null)
            .drop(1)
            .filterNotNull()
            .filter { Environment.getExternalStorageState(it) == Environment.MEDIA_MOUNTED }
            .map { it.path.substringBefore(File.separator + "Android" + File.separator) }
}
