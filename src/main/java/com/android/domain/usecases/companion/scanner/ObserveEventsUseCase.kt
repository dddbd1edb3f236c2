/*
 * Declares how to obtain a flow of incoming socket events.
 */
package com.android.domain.usecases.companion.scanner

import com.android.common.socket.EventToReceive

import kotlinx.coroutines.flow.Flow

interface ObserveEventsUseCase {
    suspend fun execute(): Flow<EventToReceive>
}
