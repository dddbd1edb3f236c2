/*
 * Promo image whose url is read by Gson from the JSON key image_url; all fields are nullable.
 */
package com.android.common.models

import com.google.gson.annotations.SerializedName

data class PromoImage(
    @SerializedName("image_url") val url: String? = "",
    val width: Int? = 0,
    val height: Int? = 0
)
