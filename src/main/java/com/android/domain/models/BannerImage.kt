/*
 * Banner image URLs for light and dark themes plus width and height; all are nullable, defaulting
 * to empty or zero.
 */
package com.android.domain.models

data class BannerImage(
    val lightUrl: String? = "",
    val darkUrl: String? = "",
    val width: Int? = 0,
    val height: Int? = 0
)
