/*
 * Returns the app manager's PDF creation feedback flag directly, adding no rule of its own.
 */
package com.android.domain.usecases

import com.android.domain.AppManager

class ShouldShowPdfCreationFeedbackImpl(
  private val appManager: AppManager
) : ShouldShowPdfCreationFeedback {

  override suspend fun execute(): Boolean {
    return appManager.shouldShowPdfCreationFeedback()
  }
}
