package com.android.domain.models

/**
 * Parameters for sign-up, login and profile updates. Every field is optional; a call sends only
 * the ones it sets.
 */
data class SignUpParamsDomainModel(
    val name: String? = null,
    val email: String? = null,
    val password: String? = null,
    val mode: Int? = null,
    val avatar: String? = null,
    val device: String? = null,
    val country: String? = null,
    var linkedMail: String? = null
)
