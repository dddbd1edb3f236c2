/*
 * Contract for sending an uploaded-file event that carries an id and a server URL.
 */
package com.android.domain.usecases.companion.scanner

interface SendUploadedEventUseCase {
    suspend fun execute(id: String, serverUrl: String): Boolean
}
