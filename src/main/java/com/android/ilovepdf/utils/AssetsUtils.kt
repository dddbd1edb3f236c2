package com.android.ilovepdf.utils

import android.content.Context
import java.io.File

object AssetsUtils {
    /**
     * Copies the asset [assetFolder]/[fileName] into [destinationPath], unless a file of that name
     * is already there.
     */
    fun copyAssets(context: Context, assetFolder: String, fileName: String, destinationPath: String) {
        val target = File(destinationPath, fileName)
        if (target.exists()) return
        context.assets.open(assetFolder + File.separator + fileName).use { input ->
            target.outputStream().use { output -> input.copyTo(output) }
        }
    }
}
