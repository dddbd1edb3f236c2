/*
 * Restore request body; Gson uses the key transaction_id for transactionId, and device defaults to
 * default.
 */
package com.android.data.api.models

import com.google.gson.annotations.SerializedName

data class RestoreApiModel(
    @SerializedName("transaction_id") val transactionId: String,
    val device: String? = "default",
    val receipt: String? = null
)
