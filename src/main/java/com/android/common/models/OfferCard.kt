/*
 * Holds an offer card's texts and colors; Gson maps the snake_case JSON keys onto the camelCase
 * properties.
 */
package com.android.common.models

import com.google.gson.annotations.SerializedName

data class OfferCard(
    val title: String,
    @SerializedName("offer_description") val offerDescription: String,
    @SerializedName("after_description") val afterDescription: String,
    @SerializedName("primary_color") val primaryColor: String,
    @SerializedName("secondary_color") val secondaryColor: String,
    @SerializedName("border_color") val borderColor: String
)
