/*
 * Contract for loading banner models, suspending until the list is ready.
 */
package com.android.domain.usecases.landing

import com.android.domain.models.BannerWithImage

interface BannersFetcher {
    suspend fun getBanners(): List<BannerWithImage>
}
