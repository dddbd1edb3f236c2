/*
 * Declares synchronous lookup of BannerWithImage values, either all at once or one per type
 * string; the per-type lookup is nullable.
 */
package com.android.domain

import com.android.domain.models.BannerWithImage

interface BannerProvider {
    fun getBanners(): List<BannerWithImage>
    fun getBannerForType(type: String): BannerWithImage?
}
