/*
 * Declares a suspending action that removes one badge by its string id.
 */
package com.android.domain.usecases

interface RemoveBadgeUseCase {

    suspend fun execute(badgeId: String)

}
