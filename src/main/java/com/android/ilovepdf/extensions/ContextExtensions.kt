/*
 * Helpers for handing files to other apps: listing external image editors, opening one on a local
 * image through the FileProvider, and sharing a FileModel by its path.
 */
package com.android.ilovepdf.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.content.FileProvider
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.ShareUtils
import java.io.File

/**
 * Finds activities that accept ACTION_EDIT for any image type and removes this app's own, so only
 * external editors remain.
 */
fun Context.getEditImageCapableApps(): List<ResolveInfo> {
    val intent = Intent(Intent.ACTION_EDIT).apply { setDataAndType(null, "image/*") }
    val resInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

    return resInfo.filterNot { it.activityInfo.packageName == packageName }
}

fun Context.launchEditImageIntent(targetPackageName: String, uri: Uri) {
    try {
        // A Uri without a path ends the call quietly; the path is read as a local file under the
        // authority "<package>.fileprovider".
        val imagePath = uri.path ?: return
        val newFile = File(imagePath)
        val contentUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", newFile)
        val intent = Intent()
            .apply {
                action = Intent.ACTION_EDIT
                addCategory(Intent.CATEGORY_DEFAULT)
                setDataAndType(contentUri, "image/*")
                putExtra(Intent.EXTRA_STREAM, contentUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                setPackage(targetPackageName)
            }
        startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.shareFile(file: FileModel) {
    ShareUtils.sendFiles(this, listOf(file.path))
}
