/*
 * Contract for sending a file's thumbnail, length and dimensions together.
 */
package com.android.domain.usecases.companion.scanner

interface SendThumbnailEventUseCase {
    suspend fun execute(id: String, thumbnail: String, fileLength: Long, width: Int, height: Int): Boolean
}
