/*
 * Returns BillingManager's clientConnectionFlow directly, so collectors observe that flow itself
 * with no mapping applied.
 */
package com.android.domain.usecases.billing

import com.android.domain.BillingManager

import kotlinx.coroutines.flow.Flow

class ObserveBillingConnectionUseCaseImpl(private val billingManager: BillingManager) :
    ObserveBillingConnectionUseCase {

    override suspend fun execute(): Flow<BillingManager.ClientConnection> =
        billingManager.clientConnectionFlow
}
