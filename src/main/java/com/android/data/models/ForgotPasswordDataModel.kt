/*
 * Holds only the status text of a forgot-password result.
 */
package com.android.data.models

data class ForgotPasswordDataModel (
    val status: String
)
