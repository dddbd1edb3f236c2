/*
 * Holds one product id, which Gson reads from the JSON key product_id.
 */
package com.android.ilovepdf.ui.model

import com.google.gson.annotations.SerializedName

data class ProductDAO(
    @SerializedName("product_id")
    val productId: String,
)
