/*
 * Declares suspending storage of Badge values, read by Badge.Type or observed as a Flow of
 * Badge.BadgeEvent, and removed by badge id.
 */
package com.android.domain

import com.android.domain.models.Badge
import kotlinx.coroutines.flow.Flow

interface BadgesProvider {
    suspend fun getBadgeEventObserver(): Flow<Badge.BadgeEvent>
    suspend fun getBadgesByType(type: Badge.Type): List<Badge>
    suspend fun storeBadge(badge: Badge)
    suspend fun removeBadge(badgeId: String)
}
