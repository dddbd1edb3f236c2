/*
 * Groups three PromoImage variants, one per device layout; Gson maps the snake_case JSON keys onto
 * these properties.
 */
package com.android.common.models

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("mobile_image") val mobileImage: PromoImage,
    @SerializedName("horizontal_tablet_image") val tabletHorizontalImage: PromoImage,
    @SerializedName("vertical_tablet_image") val tabletVerticalImage: PromoImage
)
