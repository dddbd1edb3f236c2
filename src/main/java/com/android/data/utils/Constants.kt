package com.android.data.utils

object Constants {

    /**
     * Values of the user's custom_avatar flag: whether the avatar was set by the user.
     */
    enum class CUSTOM_AVATAR_VALUES(val type: Int) {
        NOT_DEFINED_CUSTOM_AVATAR(0),
        DEFINED_CUSTOM_AVATAR(1)
    }
}
