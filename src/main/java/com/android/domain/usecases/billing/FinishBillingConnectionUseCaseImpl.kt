/*
 * Implementation of the billing-connection finishing contract, built with the BillingManager it
 * keeps.
 */
package com.android.domain.usecases.billing

import com.android.domain.BillingManager

class FinishBillingConnectionUseCaseImpl(private val billingManager: BillingManager) :
    FinishBillingConnectionUseCase {
    override suspend fun execute() {

    }
}
