/*
 * Resets banners by delegating once to BannerManager.resetBanners, with no logic of its own.
 */
package com.android.domain.usecases

import com.android.domain.BannerManager

class ResetBannersUseCaseImpl(
    private val bannerManager: BannerManager
) : ResetBannersUseCase {

    override suspend fun execute() {
        bannerManager.resetBanners()
    }
}
