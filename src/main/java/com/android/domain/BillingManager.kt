/*
 * Declares a billing facade that exposes two Flows, one of purchase events and one of client
 * connection states, plus suspending queries for in-app products and current purchases.
 */
package com.android.domain

import com.android.common.billing.PurchaseEvent
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.PurchaseDomainModel
import kotlinx.coroutines.flow.Flow

interface BillingManager {

    val subscriptionDoneFlow: Flow<PurchaseEvent>

    val clientConnectionFlow: Flow<ClientConnection>

    suspend fun getInAppProducts(productIds: List<String>): List<InAppProductDomainModel>

    /**
     * Unlike getInAppProducts, this returns its purchases wrapped in Result, so callers can branch
     * on success or failure.
     */
    suspend fun getCurrentPurchases(): Result<List<PurchaseDomainModel>>

    enum class ClientConnection {
        CONNECTED,
        NOT_CONNECTED,
        DEFAULT,
        APP_GALLERY_NOT_CONNECTED,
    }

    /**
     * A three-state wrapper: Default is a shared object with no data, Success holds a typed
     * payload and Error holds an Exception. Because T is covariant, Default and Error fit any
     * BillingResult<T>.
     */
    sealed class BillingResult<out T> {
        object Default : BillingResult<Nothing>()
        data class Success<out T>(val data: T) : BillingResult<T>()
        data class Error(val exception: Exception) : BillingResult<Nothing>()
    }
}
