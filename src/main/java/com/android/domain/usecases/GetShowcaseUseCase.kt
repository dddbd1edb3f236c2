/*
 * Contract for looking up a showcase by its id, possibly returning null.
 */
package com.android.domain.usecases

import com.android.domain.models.Showcase

interface GetShowcaseUseCase {
    suspend fun execute(showcaseId: String): Showcase?
}
