package com.android.domain.models

/**
 * Whether the user has an account of their own or uses the app as a guest.
 */
sealed class UserType {
    object Guest : UserType()
    object Registered : UserType()
}
