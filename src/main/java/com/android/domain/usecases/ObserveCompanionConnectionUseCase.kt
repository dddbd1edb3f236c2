/*
 * Declares a suspending use case that yields a flow of companion connection statuses.
 */
package com.android.domain.usecases

import com.android.common.socket.ConnectionStatus
import kotlinx.coroutines.flow.Flow

interface ObserveCompanionConnectionUseCase {
    suspend fun execute(): Flow<ConnectionStatus>
}
