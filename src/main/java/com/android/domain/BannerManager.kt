/*
 * Declares tracking of closed banner ids, with a reset that takes no parameters.
 */
package com.android.domain

interface BannerManager {
    fun getClosedBannersIds(): List<String>
    fun closeBanner(id: String)
    fun resetBanners()
}
