/*
 * Holds a banner's display settings as an immutable data class, with enums pairing banner kinds
 * and audience groups with their string values.
 */
package com.android.domain.models

data class BannerWithImage(
    val id: String?,
    val type: String? = "",
    val mobileImage: BannerImage? = null,
    val tabletImage: BannerImage? = null,
    val deepLink: String? = "",
    val userType: UserType? = UserType.NONE,
    val offset: Int? = 0,
    val interval: Int? = 0,
    val action: BannerAction,
    val dataStart: Long?,
    val dataEnd: Long?,
    val startVersion: String,
    val endVersion: String?,
    val priority: Int? = 0,
    val platform: String?,
    val closeable: Boolean? = true
) {

    /**
     * Each constant carries a lowercase string, while the type field above stays a plain nullable
     * string that defaults to empty.
     */
    enum class Type(val type: String) {
        BANNER("banner"),
        INTERSTITIAL("interstitial");
    }


    /**
     * NONE is the default audience for userType.
     */
    enum class UserType(val type: String) {
        ALL("all"), NOT_PREMIUM("not_premium"),
        PREMIUM("premium"),
        REGISTERED("registered"),
        NOT_REGISTERED("not_registered"),
        NONE("none");
    }

}
