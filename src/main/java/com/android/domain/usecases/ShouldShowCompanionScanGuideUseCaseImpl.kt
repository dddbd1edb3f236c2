/*
 * Answers the companion scan guide question by returning the app manager's flag directly, with no
 * logic of its own.
 */
package com.android.domain.usecases

import com.android.domain.AppManager

class ShouldShowCompanionScanGuideUseCaseImpl(
  private val appManager: AppManager
) : ShouldShowCompanionScanGuideUseCase {

  override suspend fun execute() : Boolean {
    return appManager.shouldShowCompanionScanGuideDialog()
  }
}
