package com.android.data.api.models

/**
 * Reply to an avatar upload: the url of the stored avatar.
 */
data class AvatarUpdateResponse(
    val avatar: String
)
