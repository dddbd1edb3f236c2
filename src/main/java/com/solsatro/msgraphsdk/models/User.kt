/*
 * Immutable user record in which id and displayName are required and the other four fields may be
 * null.
 */
package com.solsatro.msgraphsdk.models

data class User(
    val id : String,
    val displayName : String,
    val mail: String?,
    val userPrincipalName : String?,
    val avatar: String?,
    val driveType: String?
)
