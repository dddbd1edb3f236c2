/*
 * Fetches a showcase by id by delegating directly to the provider, passing its nullable result
 * through unchanged.
 */
package com.android.domain.usecases

import com.android.domain.ShowcaseProvider
import com.android.domain.models.Showcase

class GetShowcaseUseCaseImpl(
    private val showcaseProvider: ShowcaseProvider
) : GetShowcaseUseCase {

    override suspend fun execute(showcaseId: String): Showcase? {
        return showcaseProvider.getShowcase(showcaseId)
    }
}
