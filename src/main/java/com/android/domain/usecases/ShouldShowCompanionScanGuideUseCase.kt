/*
 * Contract for deciding whether the companion scan guide dialog should be shown.
 */
package com.android.domain.usecases

interface ShouldShowCompanionScanGuideUseCase {
  suspend fun execute() : Boolean
}
