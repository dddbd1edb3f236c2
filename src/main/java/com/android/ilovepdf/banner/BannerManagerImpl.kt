/*
 * Remembers which banners the user has closed by keeping their ids as a string set in a private
 * SharedPreferences file. closeBanner reads the set, adds one id and writes it back,
 * getClosedBannersIds reads it, and resetBanners empties the whole file.
 */
package com.android.ilovepdf.banner

import android.content.Context
import androidx.core.content.edit
import com.android.domain.BannerManager

class BannerManagerImpl(private val context: Context) : BannerManager {
    override fun getClosedBannersIds(): List<String> {
        return context.getSharedPreferences(BANNERS_PREFERENCES, Context.MODE_PRIVATE).getStringSet(
            CLOSED_BANNERS, emptySet()
        )?.toList() ?: emptyList()
    }

    override fun closeBanner(id: String) {
        val sharedPreferences = context.getSharedPreferences(BANNERS_PREFERENCES, Context.MODE_PRIVATE)
        // A new mutable copy is built because the set returned by getStringSet must not be
        // modified; adding an id twice leaves the set unchanged.
        val closedBanners = mutableSetOf<String>().apply {
            addAll(
                sharedPreferences.getStringSet(
                    CLOSED_BANNERS,
                    emptySet()
                ) ?: emptySet()
            )
            add(id)
        }
        sharedPreferences.edit().putStringSet(CLOSED_BANNERS, closedBanners).apply()
    }

    override fun resetBanners() {
        // clear() removes every key in this file, not only the closed-banner set.
        context.getSharedPreferences(BANNERS_PREFERENCES, Context.MODE_PRIVATE).edit { clear() }
    }

    companion object {
        private const val BANNERS_PREFERENCES = "BANNERS_PREFERENCES"
        private const val CLOSED_BANNERS = "CLOSED_BANNERS"
    }
}
