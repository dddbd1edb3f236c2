/*
 * Holds one purchase's product, transaction, date and receipt as private, constructor-only fields.
 */
package com.android.data.api.models

data class PurchaseApiModel(
    private val productId: String,
    private val transactionId: String,
    private val date: Long,
    private val receipt: String
)
