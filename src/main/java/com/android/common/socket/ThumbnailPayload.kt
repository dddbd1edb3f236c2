/*
 * Outgoing payload carrying an item's id, length, width and height, and thumbnail string.
 */
package com.android.common.socket

data class ThumbnailPayload(
    val id: String,
    val length: Long,
    val size: Size,
    val thumbnail: String
) : SendPayload {
    data class Size(
        val width: Int,
        val height: Int
    )
}
