/*
 * Contract for fetching all stored badges of one type.
 */
package com.android.domain.usecases

import com.android.domain.models.Badge

interface GetBadgesByTypeUseCase {
    suspend fun execute(type: Badge.Type): List<Badge>
}
