/*
 * Declares a link to a companion: plain text and typed events each have a send call returning
 * Boolean and an observe call returning a Flow, and connection status is streamed as a third Flow.
 */
package com.android.data.datasource

import com.android.common.socket.ConnectionStatus
import com.android.common.socket.EventToReceive
import com.android.common.socket.EventToSend
import kotlinx.coroutines.flow.Flow

interface CompanionDataSource {
    suspend fun observeMessages(): Flow<String>

    suspend fun sendMessage(text: String): Boolean

    /**
     * Emitted values are nullable, so collectors must handle a null status.
     */
    suspend fun observeConnectionStatus(): Flow<ConnectionStatus?>

    // Companion event messages
    suspend fun observeEvents(): Flow<EventToReceive?>

    suspend fun sendEvent(event: EventToSend): Boolean
}
