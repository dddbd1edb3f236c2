/*
 * Passes the badge id unchanged to BadgesProvider.removeBadge and does no validation of its own.
 */
package com.android.domain.usecases

import com.android.domain.BadgesProvider

internal class RemoveBadgeUseCaseImpl(private val badgesProvider: BadgesProvider) :
    RemoveBadgeUseCase {

    override suspend fun execute(badgeId: String) {
        badgesProvider.removeBadge(badgeId)
    }
}
