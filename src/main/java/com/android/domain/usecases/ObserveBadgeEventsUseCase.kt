/*
 * Contract for a use case that exposes a flow of badge events.
 */
package com.android.domain.usecases

import com.android.domain.models.Badge
import kotlinx.coroutines.flow.Flow

interface ObserveBadgeEventsUseCase {

    // Public functions
    suspend fun execute(): Flow<Badge.BadgeEvent>

}
