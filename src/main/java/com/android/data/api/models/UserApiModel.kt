package com.android.data.api.models

import com.google.gson.annotations.SerializedName

/**
 * The user as the REST API returns it.
 */
data class UserApiModel(
    val id: String?,
    val name: String?,
    val email: String?,
    val avatar: String?,
    @SerializedName("custom_avatar") val customAvatar: Int?,
    val premium: Boolean?,
    val limits: LimitApiModel?
)
