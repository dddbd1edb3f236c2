/*
 * Allows a showcase only when the provider knows its identifier and its stored show count is low
 * enough, and raises that count on each true.
 */
package com.android.domain.usecases

import com.android.domain.AppManager
import com.android.domain.ShowcaseProvider

class ShouldShowShowCaseUseCaseImpl(
  private val appManager: AppManager,
  private val showcaseProvider: ShowcaseProvider
) : ShouldShowShowCaseUseCase {

  companion object {
    private const val MAX_TIMES = 3
    private const val INCREASE_VALUE = 1
  }

  override suspend fun execute(showCaseId: String): Boolean {

    if (showcaseProvider.getShowcase(showCaseId) == null) {
      return false
    }

    // The limit is inclusive, so a count of 3 still passes and becomes 4, and a count of 4 returns
    // false.
    if (appManager.getTimesShowingShowcase(showCaseId) <= MAX_TIMES) {
      appManager.increaseTimesShowcaseShown(showCaseId, INCREASE_VALUE)
      return true
    }

    return false
  }
}
