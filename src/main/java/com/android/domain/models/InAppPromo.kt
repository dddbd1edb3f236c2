/*
 * Holds one in-app promo banner's audience, schedule, version and platform fields, display content
 * and colours, plus a mutable slot for its resolved product model. userIsTargetForBanner checks
 * only the audience against a user; the timing, version and platform fields are carried but not
 * checked in this class.
 */
package com.android.domain.models

import com.android.common.models.Button
import com.android.common.models.Image
import com.android.common.models.OfferCard
import com.android.common.models.Text

data class InAppPromo(
    val id: String,
    val productId: String,
    val userType: UserType? = UserType.NONE,
    val offset: Int? = 0,
    val interval: Int? = 0,
    val dataStart: Long?,
    val dataEnd: Long?,
    val startVersion: String,
    val endVersion: String?,
    val priority: Int? = 0,
    val platform: String?,
    val image: Image,
    val title: Text,
    val subtitle: Text?,
    val buyButton: Button,
    val backgroundColor: String,
    val offerCard: OfferCard,
    val closeButtonColor: String,
    var productDomainModel: InAppProductDomainModel? = null
) {
    fun userIsTargetForBanner(user: UserDomainModel): Boolean {
        // userType must be non-null when this runs, because the !! throws on null; NONE matches no
        // user.
        return when (userType!!) {
            UserType.ALL -> true
            UserType.NOT_PREMIUM -> user.premium == false
            UserType.PREMIUM -> user.premium == true
            // The account type here is the top-level UserType, not the nested promo enum
            UserType.REGISTERED -> user.userType is com.android.domain.models.UserType.Registered
            UserType.NOT_REGISTERED -> user.userType is com.android.domain.models.UserType.Guest
            UserType.NONE -> false
        }
    }

    /**
     * This is the audience filter for a promo, and each constant keeps its lowercase string form
     * in type.
     */
    enum class UserType(val type: String) {
        ALL("all"),
        NOT_PREMIUM("not_premium"),
        PREMIUM("premium"),
        REGISTERED("registered"),
        NOT_REGISTERED("not_registered"),
        NONE("none"),
    }
}
