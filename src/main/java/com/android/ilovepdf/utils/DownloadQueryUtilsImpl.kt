/*
 * Polls the Android DownloadManager for a list of download ids and reports each one's state to a
 * callback. queryDownloads stores the ids and the callback, then queries once a second in a loop
 * that ends only when its coroutine is cancelled. setQueryIds may replace the list while that loop
 * runs, since both work on idsToQuery. Succeeded and failed ids are dropped from the list, so
 * later polls skip them.
 */
package com.android.ilovepdf.utils

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import kotlinx.coroutines.delay

class DownloadQueryUtilsImpl(private val context: Context): DownloadQueryUtils {
    private val idsToQuery = mutableListOf<Long>()
    private var statusCallback: ((DownloadQueryUtils.Status) -> Unit)? = null
    private var downloadManager: DownloadManager? = null
    override suspend fun queryDownloads(ids: List<Long>, statusCallback: (DownloadQueryUtils.Status) -> Unit) {
        // addAll appends, so ids from an earlier call stay queued alongside the new ones.
        idsToQuery.addAll(ids)
        this.statusCallback  = statusCallback
        downloadManager = (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?)
        downloadManager?.apply{
            startQueries(this)
        }
    }

    override fun setQueryIds(ids: List<Long>){
        idsToQuery.clear()
        idsToQuery.addAll(ids)
    }


    private suspend fun startQueries(downloadManager: DownloadManager) {
        while(true)
        {
            // With no ids left, the loop keeps ticking but runs no query until setQueryIds
            // supplies more.
            if(shouldRun())
            {
                val query = DownloadManager.Query().setFilterById(*idsToQuery.toLongArray())
                val cursor = downloadManager.query(query)
                cursor.use { queryCodes(it) }
            }
            // Leer lso sttatus cada sierto tiempo.
            delay(1000)
        }
    }


    private fun shouldRun(): Boolean {
        return idsToQuery.isNotEmpty()
    }

    private suspend fun queryCodes(cursor: Cursor) {
        while (cursor.moveToNext()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            checkStatus(cursor, status)
            // Rows are reported 200 ms apart, so a poll over three ids spends about 600 ms here
            // before the one-second wait.
            delay(200)
        }
    }

    private fun checkStatus(cursor: Cursor, status: Int) {
        val id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))
        // Statuses outside these five match no branch and produce no callback. Example: for ids 5
        // and 7, if 5 has succeeded, the callback gets Downloaded(5) and 5 is removed, so the next
        // poll queries only 7.
        when (status) {
            DownloadManager.STATUS_FAILED -> onFailed(id)
            DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING -> onDownloading(
                id
            )
            DownloadManager.STATUS_SUCCESSFUL -> onDownloaded(id)
        }

    }

    private fun onFailed(id: Long) {
        idsToQuery.remove(id)
        statusCallback?.let {
            it(DownloadQueryUtils.Status.NotDownloaded(id))
        }
    }

    private fun onDownloading(id: Long) {
        statusCallback?.let {
            it(DownloadQueryUtils.Status.Downloading(id))
        }
    }

    private fun onDownloaded(id: Long) {
        idsToQuery.remove(id)
        statusCallback?.let {
            it(DownloadQueryUtils.Status.Downloaded(id))
        }
    }
}
