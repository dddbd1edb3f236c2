/*
 * Gson maps the JSON key `global_premium` to `globalPremium`; absent fields keep their empty
 * defaults.
 */
package com.android.domain.models

import com.google.gson.annotations.SerializedName

data class CloudsPremiumStrategy(
    @SerializedName("global_premium")
    val globalPremium: String = "",
    val clouds: List<Cloud> = emptyList(),
)
