/*
 * Starts downloads through the Android DownloadManager system service. startDownload copies its
 * arguments into fields before getRequest reads them, so that order must hold. The result is the
 * id the service assigns to the enqueued request, or -1 when the service cannot be obtained.
 */
package com.android.ilovepdf.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import java.io.File

class DownloadManagerImpl(private val context: Context) : DownloadFileManager {
    private lateinit var destinationPath: String
    private lateinit var title: String
    private lateinit var url: String

    override fun startDownload(title: String, url: String, savePath: String): Long {
        this.url = url
        this.destinationPath = savePath
        this.title = title
        val request = getRequest()

        val manager = (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?)
        return manager?.enqueue(request) ?: MANAGER_NULL
    }

    private fun getRequest(): DownloadManager.Request {
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationUri(Uri.fromFile(File(destinationPath)))

        request.setTitle(title).setDescription(DESCRIPTION).setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
        return request
    }

    companion object {
        private const val DESCRIPTION = "Downloading..."
        private const val MANAGER_NULL = -1L
    }
}
