package com.android.data.repository

import com.android.common.socket.ConnectionStatus
import com.android.common.socket.EventToReceive
import com.android.common.socket.EventToSend
import com.android.data.datasource.CompanionDataSource
import com.android.domain.CompanionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Talks to the companion socket through its data source. The null values the source may emit
 * are dropped, so observers only get real statuses and events.
 */
class CompanionRepositoryImpl(
    private val dataSource: CompanionDataSource
) : CompanionRepository {

    override suspend fun sendText(text: String): Boolean = dataSource.sendMessage(text)

    override suspend fun observeText(): Flow<String> = dataSource.observeMessages()

    override suspend fun sendEvent(eventToSend: EventToSend): Boolean = dataSource.sendEvent(eventToSend)

    override suspend fun observeEvents(): Flow<EventToReceive> = dataSource.observeEvents().filterNotNull()

    override suspend fun observeConnectionStatus(): Flow<ConnectionStatus> =
        dataSource.observeConnectionStatus().filterNotNull()
}
