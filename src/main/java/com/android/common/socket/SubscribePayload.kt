package com.android.common.socket

import com.google.gson.annotations.SerializedName

/**
 * Joins the device to a companion channel.
 */
data class SubscribePayload(
    @SerializedName("channel")
    val channelId: String,
    @SerializedName("device_id")
    val deviceId: String,
    val platform: String,
    val info: SubscribeInfo
) : SendPayload
