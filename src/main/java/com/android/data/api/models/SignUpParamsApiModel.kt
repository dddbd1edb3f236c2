/*
 * Sign-up request body whose fields are all nullable, so any value may be absent.
 */
package com.android.data.api.models

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the key mobile_premium_email for linkedMail; the other fields keep their property
 * names.
 */
data class SignUpParamsApiModel(
    val name: String?,
    val email: String?,
    val password: String?,
    val mode: Int?,
    val avatar: String?,
    val device: String?,
    val country: String?,
    @SerializedName("mobile_premium_email") val linkedMail: String?
)
