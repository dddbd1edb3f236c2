/*
 * Contract exposing a flow of the billing client's connection states.
 */
package com.android.domain.usecases.billing

import com.android.domain.BillingManager

import kotlinx.coroutines.flow.Flow

interface ObserveBillingConnectionUseCase {
    suspend fun execute(): Flow<BillingManager.ClientConnection>
}
