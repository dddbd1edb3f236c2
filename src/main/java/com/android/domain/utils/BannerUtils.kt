package com.android.domain.utils

import com.android.domain.models.BannerWithImage
import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType

object BannerUtils {

    private const val PLATFORM = "android"
    private const val ALL_PLATFORMS = "all"

    /**
     * A banner with no platform, or for all platforms or this one, is shown here.
     */
    fun platformIsTargetForBanner(platform: String?): Boolean =
        platform.isNullOrBlank() ||
            platform.equals(PLATFORM, ignoreCase = true) ||
            platform.equals(ALL_PLATFORMS, ignoreCase = true)

    /**
     * Same audience rules as InAppPromo.userIsTargetForBanner: a null premium flag matches neither
     * PREMIUM nor NOT_PREMIUM, and NONE targets nobody.
     */
    fun userIsTargetForBanner(userType: BannerWithImage.UserType, user: UserDomainModel): Boolean =
        when (userType) {
            BannerWithImage.UserType.ALL -> true
            BannerWithImage.UserType.NOT_PREMIUM -> user.premium == false
            BannerWithImage.UserType.PREMIUM -> user.premium == true
            BannerWithImage.UserType.REGISTERED -> user.userType is UserType.Registered
            BannerWithImage.UserType.NOT_REGISTERED -> user.userType is UserType.Guest
            BannerWithImage.UserType.NONE -> false
        }
}
