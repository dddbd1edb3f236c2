package com.android.data.models

import com.android.domain.models.UserType

/**
 * The user as stored and fetched by the data layer. customAvatar holds one of the
 * Constants.CUSTOM_AVATAR_VALUES types and tells whether [avatar] may be shown. limits are the
 * user's tool limits when the server sent them with the user.
 */
data class UserDataModel(
    val id: String?,
    val name: String?,
    val email: String?,
    val avatar: String?,
    val customAvatar: Int,
    val premium: Boolean?,
    val userType: UserType,
    val limits: List<LimitDataModel>? = null
)
