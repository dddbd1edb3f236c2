/*
 * Contract for starting a file download and returning its numeric id.
 */
package com.android.ilovepdf.utils

interface DownloadFileManager {
    fun startDownload(title: String, url: String, savePath: String): Long
}
