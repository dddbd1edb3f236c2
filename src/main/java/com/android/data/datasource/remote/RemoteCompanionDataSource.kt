/*
 * Connects the data layer to a Scarlet-backed CompanionService: text and typed events go out over
 * the socket, while incoming text, events and connection states come back as Flows. Any event that
 * fails to send is queued in memory and resent in time order when a WEB_INFO event arrives.
 * Because of this, resending only happens while something collects observeEvents.
 */
package com.android.data.datasource.remote

import com.android.common.socket.ConnectionStatus
import com.android.common.socket.EventToReceive
import com.android.common.socket.EventToReceiveType
import com.android.common.socket.EventToSend
import com.android.data.api.CompanionService
import com.android.data.datasource.CompanionDataSource
import com.tinder.scarlet.State
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.collections.toSortedMap

class RemoteCompanionDataSource(val scope: CoroutineScope, private val service: CompanionService) : CompanionDataSource {

  init {
    // Keeps the socket event stream collected for the lifetime of the scope
    service.observeEvent()
      .onEach { }
      .launchIn(scope)
  }

  override suspend fun observeMessages(): Flow<String> {
    return service.observeText()
      .map { it.text }
  }

  override suspend fun sendMessage(text: String): Boolean {
    return service.sendText(text)
  }

  override suspend fun observeConnectionStatus(): Flow<ConnectionStatus> {
    // Waiting to retry and connecting both report Connecting, and any state not listed, such as
    // Disconnecting, becomes Unknown.
    return service.observeState()
      .map { state ->
        when(state) {
          is State.WaitingToRetry -> ConnectionStatus.Connecting
          is State.Connecting -> ConnectionStatus.Connecting
          is State.Connected -> ConnectionStatus.Connected
          State.Disconnected -> ConnectionStatus.Disconnected
          else -> ConnectionStatus.Unknown
        }
      }
  }

  override suspend fun sendEvent(event: EventToSend): Boolean {
    val sent = service.sendEvent(event)
    if (!sent) {
      storeNotSentMessage(event)
    }

    return sent
  }

  override suspend fun observeEvents(): Flow<EventToReceive> {
    return service
      .receiveEvents()
      .onEach {
        if (it.eventType == EventToReceiveType.WEB_INFO) {
          // onEach runs this before it emits the event, so the queue is flushed before collectors
          // see the WEB_INFO event.
          sendUnsentMessages()
        }
      }
  }

  /**
   * Keys are millisecond times from Date, so two failures in the same millisecond share a key and
   * the later event replaces the earlier one.
   */
  private val unsentEventsMap = mutableMapOf<Long, EventToSend>()

  private fun storeNotSentMessage(event: EventToSend) {
    val now = Date().time
    unsentEventsMap[now] = event
  }

  // Resends queued events in the order they were stored
  private suspend fun sendUnsentMessages() {
    // The queue is cleared before resending because sendEvent stores any event that fails again
    // under a new time, and clearing afterwards would drop those events.
    unsentEventsMap.toSortedMap().values
      .map { it.copy() }
      .also { unsentEventsMap.clear() }
      .forEach { sendEvent(it) }
  }
}
