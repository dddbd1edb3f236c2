/*
 * Builds a DeviceInfo snapshot from build constants, the current configuration locale, the
 * telephony network country and a per-install random ID kept in private shared preferences.
 * Country resolution tries the primary configuration locale's region first, then falls back to the
 * mobile network country. Either source is accepted only if it is a two-letter code listed by
 * Locale.getISOCountries. The ID is created on first request and reused afterwards, so it changes
 * only if that preferences file is cleared. hasRTLLocale checks the custom UI language and every
 * configuration locale against a fixed list of right-to-left language codes.
 */
package com.android.ilovepdf.device

import android.os.Build
import android.content.Context
import android.telephony.TelephonyManager
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import com.android.domain.DeviceInfoProvider
import com.android.domain.models.DeviceInfo
import com.android.ilovepdf.ui.preferences.UIPreferences
import java.util.Locale
import java.util.UUID

class DeviceInfoProviderImpl(
    private val context: Context,
    private val uiPreferences: UIPreferences,
) : DeviceInfoProvider {
    override fun getDeviceInfo(): DeviceInfo {
        val uniqueId = getDeviceUniqueID()
        val brand = Build.BRAND
        val model = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val appVersion = "4.3.0"
        val platform = "android"
        val country = getCountryDisplay()
        val userLocale = getPrimaryLanguageCode()
        return DeviceInfo(
            uniqueId,
            brand,
            model,
            osVersion,
            appVersion,
            platform,
            country,
            userLocale,
        )
    }

    /**
     * Only the first configuration locale is used, and a blank or missing language yields null
     * rather than an empty string.
     */
    private fun getPrimaryLanguageCode(): String? =
        ConfigurationCompat
            .getLocales(context.resources.configuration)[0]
            ?.language
            ?.trim()
            ?.lowercase()
            ?.takeIf(String::isNotEmpty)

    private fun getCountryDisplay(): String? {
        val countryCode = resolveIsoCountry() ?: return null
        val countryName =
            Locale
                .Builder()
                .setRegion(countryCode)
                .build()
                .getDisplayCountry(Locale.ENGLISH)
        // For region "DE" this gives "Germany (DE)". If no English name is known, the bare code is
        // returned instead.
        return if (countryName.isNotBlank()) "$countryName ($countryCode)" else countryCode
    }

    private fun resolveIsoCountry(): String? {
        val localeCountry =
            ConfigurationCompat
                .getLocales(context.resources.configuration)[0]
                ?.country
                ?.uppercase()
        // Uppercasing before the ISO check lets a lowercase code such as "fr" match. A locale
        // without a region gives an empty string and fails the length test.
        if (localeCountry != null && localeCountry.length == 2 && Locale.getISOCountries().contains(localeCountry)) {
            return localeCountry
        }

        // Fall back to the country of the mobile network
        val telephonyCountry =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                ?.networkCountryIso
                ?.uppercase()
        if (telephonyCountry != null && telephonyCountry.length == 2 && Locale.getISOCountries().contains(telephonyCountry)) {
            return telephonyCountry
        }

        return null
    }

    override fun hasRTLLocale(): Boolean {
        val languages = mutableListOf<String>()
        // The custom language is listed first, but order does not change the result because any
        // match returns true.
        uiPreferences.getCustomLanguage()?.let { languages.add(it) }

        ConfigurationCompat.getLocales(context.resources.configuration).let {
            if (!it.isEmpty) {
                for (i in 0..<it.size()) {
                    languages += it[i]!!.language
                }
            }
        }

        for (language in languages) {
            if (language in RTL_LANGUAGES_CODES) {
                return true
            }
        }
        return false
    }

    private fun getDeviceUniqueID(): String {
        val sharedPref = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)
        var storedId = sharedPref.getString(DEVICE_ID, null)

        // A missing ID is generated and written back, so later calls return the same value.
        if (storedId == null) {
            storedId = UUID.randomUUID().toString()
            sharedPref.edit {
                putString(DEVICE_ID, storedId)
            }
        }

        return storedId
    }

    companion object {
        private const val SHARED_PREF = "ilove_pdf_device_info"
        private const val DEVICE_ID = "DEVICE_ID"
        private val RTL_LANGUAGES_CODES =
            listOf(
                "ar", // Arabic
                "fa", // Persian (Farsi)
                "he", // Hebrew (also "iw" in older APIs)
                "iw", // Hebrew (legacy code)
                "ur", // Urdu
                "ps", // Pashto
                "ku", // Kurdish
                "sd", // Sindhi
                "ug", // Uyghur
                "yi", // Yiddish
            )
    }
}
