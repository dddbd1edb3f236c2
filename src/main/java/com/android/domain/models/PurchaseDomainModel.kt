/*
 * Immutable purchase record holding id, orderId, token, a Long date and its Store.
 */
package com.android.domain.models

import com.android.common.billing.Store

data class PurchaseDomainModel(
    val id: String,
    val orderId: String,
    val token: String,
    val date: Long,
    val store: Store
)
