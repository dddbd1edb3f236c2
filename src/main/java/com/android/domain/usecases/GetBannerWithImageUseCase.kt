/*
 * Contract for fetching a banner with its image for a placement type; the result may be null.
 */
package com.android.domain.usecases

import com.android.domain.models.BannerWithImage

interface GetBannerWithImageUseCase {

    /**
     * Each constant carries its string key in type; for example, TOP_LANDING holds "top_landing".
     */
    enum class BannerType(val type: String) {
        NOTHING("nothing"),
        INTERSTITIAL("interstitial"),
        TOP_LANDING("top_landing"),
        MIDDLE_LANDING("middle_landing"),
        TOP_TOOLS("top_tools"),
        ITEM_IN_TOOLS("item_in_tools")
    }

    suspend fun execute(type: BannerType): BannerWithImage?
}
