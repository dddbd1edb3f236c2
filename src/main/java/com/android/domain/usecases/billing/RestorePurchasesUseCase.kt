/*
 * Contract for restoring purchases, reporting either that a restore was done or that there was
 * nothing to restore.
 */
package com.android.domain.usecases.billing

import com.android.domain.models.DomainResult

interface RestorePurchasesUseCase {

    enum class RestoreStatus {
        RESTORE_DONE, NOTHING_TO_RESTORE
    }

    suspend fun execute(): DomainResult<RestoreStatus>
}
