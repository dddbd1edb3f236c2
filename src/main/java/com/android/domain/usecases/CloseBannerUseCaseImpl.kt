/*
 * Closes a banner by passing its id straight to the BannerManager.
 */
package com.android.domain.usecases

import com.android.domain.BannerManager

class CloseBannerUseCaseImpl(private val bannerManager: BannerManager) : CloseBannerUseCase {
    override suspend fun execute(bannerId: String) {
        bannerManager.closeBanner(bannerId)
    }
}
