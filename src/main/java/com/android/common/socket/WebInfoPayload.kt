/*
 * Incoming payload with the explorer name and an optional logged-in user, read from the
 * logged_user_name and logged_user_id keys.
 */
package com.android.common.socket

import com.google.gson.annotations.SerializedName

data class WebInfoPayload(
    val explorer: String,
    @SerializedName("logged_user_name")
    val username: String?,
    @SerializedName("logged_user_id")
    val userId: String?
) : ReceivePayload
