/*
 * Subscription details whose device model maps to the JSON key device_model.
 */
package com.android.common.socket

import com.google.gson.annotations.SerializedName

data class SubscribeInfo(
    val username: String? = null,
    @SerializedName("device_model")
    val deviceModel: String
)
