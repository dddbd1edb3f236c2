/*
 * Contract for sending a remove-file event by id, with a Boolean result.
 */
package com.android.domain.usecases.companion.scanner

interface SendRemoveFileEventUseCase {
    suspend fun execute(id: String): Boolean
}
