/*
 * Contract for polling download states by id, reporting each one as a Status subclass that carries
 * that id.
 */
package com.android.ilovepdf.utils

interface DownloadQueryUtils {

    suspend fun queryDownloads(ids: List<Long>, statusCallback: (Status) -> Unit)
    fun setQueryIds(ids: List<Long>)

    sealed class Status(val id: Long) {
        class Downloaded(id : Long) : Status(id)
        class Downloading(id : Long) : Status(id)
        class NotDownloaded(id : Long) : Status(id)
    }
}
