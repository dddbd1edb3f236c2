/*
 * Returns the badges of the given type exactly as the BadgesProvider's getBadgesByType supplies
 * them.
 */
package com.android.domain.usecases

import com.android.domain.BadgesProvider
import com.android.domain.models.Badge

class GetBadgesByTypeUseCaseImpl(private val badgesProvider: BadgesProvider) : GetBadgesByTypeUseCase {

    override suspend fun execute(type: Badge.Type): List<Badge> {
        return badgesProvider.getBadgesByType(type)
    }

}
