/*
 * Bundles a User record with a non-null token string into one immutable value.
 */
package com.solsatro.msgraphsdk.models

data class LoginResponse(
    val userData: User,
    val userToken: String
)
