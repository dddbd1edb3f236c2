/*
 * Contract for fetching the banners that may be shown right now.
 */
package com.android.domain.usecases

import com.android.domain.models.BannerWithImage

interface GetBannersUseCase {
    suspend fun execute(): List<BannerWithImage>
}
