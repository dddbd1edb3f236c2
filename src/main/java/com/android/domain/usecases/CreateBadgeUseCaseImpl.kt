/*
 * Builds a Badge from the id and type, then hands it to the BadgesProvider to store.
 */
package com.android.domain.usecases

import com.android.domain.BadgesProvider
import com.android.domain.models.Badge

class CreateBadgeUseCaseImpl(private val badgesProvider: BadgesProvider) : CreateBadgeUseCase {

    override suspend fun execute(badgeId: String, type: Badge.Type) {
        badgesProvider.storeBadge(Badge(badgeId, type))
    }

}
