/*
 * Declares a suspending two-way channel. Sends of text and of EventToSend report their outcome as
 * a Boolean, while incoming text, EventToReceive values and ConnectionStatus each arrive on their
 * own Flow.
 */
package com.android.domain

import com.android.common.socket.ConnectionStatus
import com.android.common.socket.EventToReceive
import com.android.common.socket.EventToSend
import kotlinx.coroutines.flow.Flow

interface CompanionRepository {
    suspend fun sendText(text: String): Boolean
    suspend fun observeText(): Flow<String>
    suspend fun sendEvent(eventToSend: EventToSend): Boolean
    suspend fun observeEvents(): Flow<EventToReceive>
    suspend fun observeConnectionStatus(): Flow<ConnectionStatus>
}
