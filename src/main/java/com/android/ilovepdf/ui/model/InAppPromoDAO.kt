/*
 * Describes one in-app promotion as Gson parses it from JSON. Each @SerializedName maps a JSON key
 * onto a differently named property, and properties without the annotation use their own names as
 * keys.
 */
package com.android.ilovepdf.ui.model

import com.android.common.models.Button
import com.android.common.models.Image
import com.android.common.models.OfferCard
import com.android.common.models.Text
import com.google.gson.annotations.SerializedName

/**
 * Targeting fields such as user type, version range, platform, dates, offset, interval and
 * priority sit beside the display content. The numeric ones are nullable, so readers must handle
 * null as well as the 0 default.
 */
data class InAppPromoDAO (
        @SerializedName("promoID") val id : String,
        @SerializedName("product_android") val product : ProductDAO,
        @SerializedName("user_type") val userType : String,
        val offset : Int? = 0,
        val interval : Int? = 0,
        val dataStart: Long? = 0,
        val dataEnd : Long? = 0,
        @SerializedName("start_version") val startVersion : VersionModel,
        @SerializedName("end_version") val endVersion : VersionModel?,
        val priority: Int? = 0,
        val platform: String?,
        val image : Image,
        val title : Text,
        val subtitle : Text?,
        @SerializedName("premium_button") val buyButton : Button,
        @SerializedName("background_color") val backgroundColor : String,
        @SerializedName("offer_card") val offerCard : OfferCard,
        val navigation: NavigationDao
)
