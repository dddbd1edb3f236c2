/*
 * Carries only the status string returned for a forgot-password request.
 */
package com.android.data.api.models

data class ForgotPasswordResultApiModel(
    val status: String
)
