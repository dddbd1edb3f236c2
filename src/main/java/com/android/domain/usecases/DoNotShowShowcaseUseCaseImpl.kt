/*
 * Stops a showcase from reappearing by adding INCREASE_VALUE to its shown count in the AppManager,
 * but only when the ShowcaseProvider knows that id.
 */
package com.android.domain.usecases

import com.android.domain.AppManager
import com.android.domain.ShowcaseProvider

class DoNotShowShowcaseUseCaseImpl(
    private val appManager: AppManager,
    private val showcaseProvider: ShowcaseProvider
) : DoNotShowShowcaseUseCase {
    override suspend fun execute(showcaseId: String) {
        // When the id is unknown, getShowcase returns null and nothing is recorded.
        showcaseProvider.getShowcase(showcaseId)?.let {
            appManager.increaseTimesShowcaseShown(showcaseId, INCREASE_VALUE)
        }
    }

    companion object {
        private const val INCREASE_VALUE = 4
    }
}
