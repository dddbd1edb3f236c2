package com.android.data.api.models

/**
 * Body of the password reset request.
 */
data class ForgotPasswordParamsApiModel(
    val email: String
)
