/*
 * Contract for deciding whether the dialog with a given identifier should be shown.
 */
package com.android.domain.usecases

interface ShouldShowDialogUseCase {
  suspend fun execute(dialogId : String): Boolean
}
