package com.android.ilovepdf.presentation.models

import com.android.domain.models.UserType

/**
 * The signed-in user as the screens show it. Every field but the type may be unknown (null), as
 * for a guest.
 */
data class UserModel(
    val id: String? = null,
    val name: String? = null,
    val email: String? = null,
    val avatar: String? = null,
    val premium: Boolean? = null,
    val userType: UserType = UserType.Guest,
) {
    companion object {
        val DEFAULT = UserModel()
    }
}
