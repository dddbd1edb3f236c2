/*
 * Declares a suspending action that stops the companion scan guide dialog from showing.
 */
package com.android.domain.usecases

interface RemoveCompanionScanGuideDialogUseCase {
    suspend fun execute()
}
