/*
 * Wraps a list of banners so they form one FilesLandingItem entry.
 */
package com.android.ilovepdf.ui.model

data class BannersModel(val banners: List<BannerWithImageModel>) : FilesLandingItem
