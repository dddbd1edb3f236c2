/*
 * Contract for storing a badge with the given id and type.
 */
package com.android.domain.usecases

import com.android.domain.models.Badge

interface CreateBadgeUseCase {
    suspend fun execute(badgeId: String, type: Badge.Type)
}
