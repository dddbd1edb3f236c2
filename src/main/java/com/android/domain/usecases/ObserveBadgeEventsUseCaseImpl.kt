/*
 * Exposes badge events by handing back the badges provider's event flow as is, with no filtering,
 * mapping or extra state.
 */
package com.android.domain.usecases

import com.android.domain.BadgesProvider
import com.android.domain.models.Badge
import kotlinx.coroutines.flow.Flow

/**
 * Default implementation for [ObserveBadgeEventsUseCase]
 */
class ObserveBadgeEventsUseCaseImpl(
    private val badgesProvider: BadgesProvider
) : ObserveBadgeEventsUseCase {
    override suspend fun execute(): Flow<Badge.BadgeEvent> =
        badgesProvider.getBadgeEventObserver()
}
