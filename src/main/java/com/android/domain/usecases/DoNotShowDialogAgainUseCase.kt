/*
 * Contract for stopping a dialog, given by id, from being shown again.
 */
package com.android.domain.usecases

interface DoNotShowDialogAgainUseCase {
    suspend fun execute(dialogId: String)
}
