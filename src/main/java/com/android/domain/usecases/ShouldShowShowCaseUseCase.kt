/*
 * Contract for deciding whether the showcase with a given identifier should be shown.
 */
package com.android.domain.usecases

interface ShouldShowShowCaseUseCase {
  suspend fun execute(showCaseId : String) : Boolean
}
