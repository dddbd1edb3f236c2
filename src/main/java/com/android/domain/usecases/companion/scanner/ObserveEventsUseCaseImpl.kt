/*
 * Hands event observation straight to the companion repository and returns its flow as given, with
 * no filtering, mapping or buffering of its own.
 */
package com.android.domain.usecases.companion.scanner

import com.android.common.socket.EventToReceive
import com.android.domain.CompanionRepository

import kotlinx.coroutines.flow.Flow

class ObserveEventsUseCaseImpl(private val repository: CompanionRepository) : ObserveEventsUseCase {

    override suspend fun execute(): Flow<EventToReceive> {
        return repository.observeEvents()
    }
}
