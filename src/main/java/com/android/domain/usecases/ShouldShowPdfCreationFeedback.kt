/*
 * Contract for deciding whether feedback about PDF creation should be shown.
 */
package com.android.domain.usecases

interface ShouldShowPdfCreationFeedback {
  suspend fun execute(): Boolean
}
