/*
 * Contract for a flow of purchase outcomes, each a Boolean paired with an optional cancel reason.
 */
package com.android.domain.usecases.billing

import com.android.common.billing.PurchaseEvent

import kotlinx.coroutines.flow.Flow

interface ObserveSubscriptionPurchasesUseCase {
    suspend fun execute(): Flow<Pair<Boolean, PurchaseEvent.PurchaseCanceled.CancelReason?>>
}
