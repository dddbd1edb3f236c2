package com.android.domain.models

/**
 * The user as the domain layer sees it. [avatar] is the avatar url that may be shown, which is
 * [customAvatarUrl] once the data layer has applied its avatar rules.
 */
data class UserDomainModel(
    val id: String?,
    val name: String?,
    val email: String?,
    val country: String? = null,
    val premium: Boolean?,
    val customAvatarUrl: String?,
    val userType: UserType
) {
    val avatar: String?
        get() = customAvatarUrl
}
