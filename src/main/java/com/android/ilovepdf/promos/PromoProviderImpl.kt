/*
 * Turns the promo records read from remote config into domain InAppPromo objects, either as a
 * whole list or as one promo looked up by id. Both paths go through one mapper. It copies the
 * plain fields, flattens the nested product, version and navigation values, and converts the
 * user-type string into an enum.
 */
package com.android.ilovepdf.promos

import com.android.domain.PromosProvider
import com.android.domain.models.InAppPromo
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.android.ilovepdf.ui.model.InAppPromoDAO

class PromoProviderImpl(private val remoteConfigManager: RemoteConfigManager) : PromosProvider {
    override fun getPromos() : List<InAppPromo> {
        val promos = remoteConfigManager.getPromos()
        // The manager's list allows null entries, and any null entry makes the !! throw a
        // NullPointerException for the whole call.
        return promos.map { promo -> mapPromo(promo)!! }
    }

    override fun getPromoById(promoId: String) : InAppPromo? {
        // A missing promo stays null, because mapPromo returns null for a null input.
        return mapPromo(remoteConfigManager.getPromoById(promoId))
    }

    private fun mapPromo(promo: InAppPromoDAO?) = promo?.run {
        InAppPromo(
            id,
            product.productId,
            getType(userType),
            offset,
            interval,
            dataStart,
            dataEnd,
            startVersion.version,
            endVersion?.version,
            priority,
            platform,
            image,
            title,
            subtitle,
            buyButton,
            backgroundColor,
            offerCard,
            navigation.closeButtonColor
        )
    }

    /**
     * Matching compares exact strings with each enum's type value, so an unknown or differently
     * cased string becomes NONE.
     */
    private fun getType(userType: String): InAppPromo.UserType = when (userType) {
        InAppPromo.UserType.ALL.type -> InAppPromo.UserType.ALL
        InAppPromo.UserType.NOT_PREMIUM.type -> InAppPromo.UserType.NOT_PREMIUM
        InAppPromo.UserType.PREMIUM.type -> InAppPromo.UserType.PREMIUM
        InAppPromo.UserType.REGISTERED.type -> InAppPromo.UserType.REGISTERED
        InAppPromo.UserType.NOT_REGISTERED.type -> InAppPromo.UserType.NOT_REGISTERED
        else -> InAppPromo.UserType.NONE
    }
}
