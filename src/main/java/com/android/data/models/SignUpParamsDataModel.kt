/*
 * Carries sign-up parameters; every field is nullable, so any may be left unset.
 */
package com.android.data.models

data class SignUpParamsDataModel(
    val name: String?,
    val email: String?,
    val password: String?,
    val mode: Int?,
    val avatar: String?,
    val device: String?,
    val country: String?,
    val linkedMail: String?
)
