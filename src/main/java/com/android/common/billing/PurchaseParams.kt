package com.android.common.billing

/**
 * What the billing flow needs to start a purchase: the product as its store describes it.
 */
data class PurchaseParams(
    val data: String
)
