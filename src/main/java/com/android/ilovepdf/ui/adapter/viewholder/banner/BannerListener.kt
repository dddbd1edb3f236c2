/*
 * Callback for when the user closes a banner.
 */
package com.android.ilovepdf.ui.adapter.viewholder.banner

import com.android.ilovepdf.ui.model.BannerWithImageModel

interface BannerListener {
    fun onCloseBanner(banner: BannerWithImageModel)
}
