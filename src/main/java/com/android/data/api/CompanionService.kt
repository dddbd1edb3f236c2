/*
 * Declares a WebSocket interface for the Scarlet library. The @Send methods push text or
 * EventToSend objects and return a Boolean result. The @Receive methods expose connection events,
 * state changes, text messages and parsed EventToReceive messages as Flows.
 */
package com.android.data.api

import com.android.common.socket.EventToReceive
import com.android.common.socket.EventToSend
import com.tinder.scarlet.Event
import com.tinder.scarlet.State
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send

import kotlinx.coroutines.flow.Flow

@Suppress("FunctionName")
interface CompanionService {
    @Send
    fun sendText(message: String): Boolean

    @Send
    fun sendEvent(event: EventToSend): Boolean


    @Receive
    fun observeEvent(): Flow<Event>

    @Receive
    fun observeState(): Flow<State>

    @Receive
    fun observeText(): Flow<DummyObject>

    @Receive
    fun receiveEvents(): Flow<EventToReceive>
}
