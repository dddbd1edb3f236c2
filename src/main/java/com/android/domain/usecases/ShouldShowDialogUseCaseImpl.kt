/*
 * Passes the dialog identifier straight to the app manager and returns its answer unchanged.
 */
package com.android.domain.usecases

import com.android.domain.AppManager

class ShouldShowDialogUseCaseImpl(
  private val appManager: AppManager
) : ShouldShowDialogUseCase {

  override suspend fun execute(dialogId : String) : Boolean {
    return appManager.shouldShowDialog(dialogId)
  }
}
