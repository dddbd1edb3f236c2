/*
 * Restores purchases by fetching the current ones from the billing manager, sending each through
 * the settings repository and storing each returned token in the session. The helper chain writes
 * its outcome into the shared restoreResult field, and execute reads it once the chain has
 * finished; if nothing was written, it returns an error.
 */
package com.android.domain.usecases.billing

import com.android.domain.BillingManager
import com.android.domain.SessionManager
import com.android.domain.SettingsRepository
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import com.android.domain.models.PurchaseDomainModel

class RestorePurchasesUseCaseImpl(
    private val billingManager: BillingManager,
    private val settingsRepository: SettingsRepository,
    private val sessionManager: SessionManager
) :
    RestorePurchasesUseCase {
    override suspend fun execute(): DomainResult<RestorePurchasesUseCase.RestoreStatus> {
        // A failed fetch returns an error straight away; otherwise the purchase list goes to
        // onSuccess.
        billingManager.getCurrentPurchases().also{result->
            if(result.isFailure) return DomainResult.Error(Exception())
            result.getOrNull()!!.onSuccess()
        }

        return restoreResult ?: DomainResult.Error(Exception())
    }

    /**
     * Written only by the helpers below and read at the end of execute.
     */
    private var restoreResult: DomainResult<RestorePurchasesUseCase.RestoreStatus>? = null

    private suspend fun List<PurchaseDomainModel>.onSuccess() {
        if (this.isEmpty()) onNothingToRestore()
        else restorePurchases(this)
    }

    private fun onNothingToRestore() {
        restoreResult = DomainResult.Success(RestorePurchasesUseCase.RestoreStatus.NOTHING_TO_RESTORE)
    }

    private suspend fun restorePurchases(purchases: List<PurchaseDomainModel>) {
        purchases.forEach {
            // Each emission overwrites restoreResult, so the last emission across all purchases
            // decides the final status.
            settingsRepository.restorePurchases(it).collect { onRestoreResult(it) }

        }
    }

    private suspend fun onRestoreResult(result: DomainResult<AuthDomainModel>) {
        when (result) {
            is DomainResult.Error -> restoreResult = DomainResult.Error(result.exception)
            is DomainResult.Success -> storeTokenAndPostResult(result.data)
        }
    }

    private suspend fun storeTokenAndPostResult(authDomainModel: AuthDomainModel) {
        // The token is stored before RESTORE_DONE is recorded.
        sessionManager.storeToken(authDomainModel.token)
        restoreResult = DomainResult.Success(RestorePurchasesUseCase.RestoreStatus.RESTORE_DONE)
    }
}
