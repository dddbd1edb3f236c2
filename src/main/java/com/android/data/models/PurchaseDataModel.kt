package com.android.data.models

import com.android.common.billing.Store

/** Modelo local de una compra. */
data class PurchaseDataModel(
    val productId:   String,
    val transactionId: String,
    val date:        Long,
    val receipt:     String,
    val store:       Store,
)
