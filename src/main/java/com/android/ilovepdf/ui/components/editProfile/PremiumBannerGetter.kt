/*
 * Picks the address of a premium banner image that matches the user's language. On Android 13 and
 * above the language comes from the system default locale; below that it comes from a language
 * stored in the app preferences. The tag is then normalised, with Chinese scripts turned into
 * region codes, and looked up in a fixed table that falls back to the English image. Nothing is
 * cached, so each call reads the locale or preference again.
 */
package com.android.ilovepdf.ui.components.editProfile

import com.android.domain.VersionUtils
import com.android.ilovepdf.ui.preferences.UIPreferences
import java.util.Locale

class PremiumBannerGetter(
    private val uiPreferences: UIPreferences,
    private val versionUtils: VersionUtils,
) {
    fun getBannerUrlByLanguage(): String {
        // On Android 13+ this is the full tag, such as "en-US" or "zh-Hant-TW". Otherwise it is
        // the stored value, or "en" when none is stored.
        var primaryLang = if (versionUtils.isAndroid13OrAbove()) {
            Locale.getDefault().toLanguageTag()
        } else {
            // Below Android 13 the language stored in the app preferences is used
            uiPreferences.getCustomLanguage() ?: "en"
        }

         // Chinese is tested on the full tag before any stripping, because reducing to the
         // language alone would give "zh" for both scripts, which matches no case and would fall
         // back to English. For example, "zh-Hans-CN" becomes "zh-CN". Below Android 13 any other
         // stored value is kept unchanged, so it must equal a table key exactly, such as "fr" or
         // "pt-PT".
         primaryLang = if (primaryLang.startsWith("zh-Hans")) {
            "zh-CN"
        } else if (primaryLang.startsWith("zh-Hant")) {
            "zh-TW"
        } else if(versionUtils.isAndroid13OrAbove()){
             // This keeps only the language subtag, so "de-AT" becomes "de". As a result, "pt-PT"
             // can only be matched from the stored preference.
             Locale.getDefault().language
        } else{primaryLang}

        // Indonesian is listed under both "in" and "id" with the same address, so either code
        // matches. Any code missing from the table, such as "fa" or a bare "zh", gets the English
        // address.
        return when (primaryLang) {
            "en" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/a62bf95f-75ac-49f0-772a-77fe724c9a00/public"
            "fr" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/7f754830-55e6-468d-2171-ca7b82b7c700/public"
            "ko" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/2480975e-c03b-4541-4ce8-2b528ab6e000/public"
            "zh-CN" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/27d1e276-93c3-4663-b79c-de79b39d2900/public"
            "zh-TW" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/80a5f706-60a1-4f37-cc0d-49a6842e5600/public"
            "de" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/093e2692-f18f-4fc8-7019-9013ef85e100/public"
            "es" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/7ab371c5-8236-4334-6674-463c2b5cbc00/public"
            "it" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/461c33ac-50e2-45c2-387e-ba0ebb996600/public"
            "ja" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/e1499b23-5e1b-4e19-e793-1408eacd3c00/public"
            "uk" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/33a90891-56d9-4c30-1c09-177adc854800/public"
            "ar" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/9493e05b-cddd-4908-02a3-13e88752a000/public"
            "in" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/7cc3c565-40c5-4438-40cf-b5c2d72f2800/public"
            "id" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/7cc3c565-40c5-4438-40cf-b5c2d72f2800/public"
            "th" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/f0b8f517-492e-484e-e589-f2504f2c9400/public"
            "vi" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/3ed21171-588f-45b4-8746-9972591a5200/public"
            "pl" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/c2af7ffb-bddf-405c-0eac-915cd63dce00/public"
            "nl" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/9a77a551-18fa-4440-3afc-1f6aee637600/public"
            "ru" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/7e5b64a4-8c37-4ee7-6072-cb1264678d00/public"
            "pt", "pt-PT" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/c2abe4be-4b09-443e-e144-705c608adc00/public"
            "ms" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/1c59ad5b-64c2-471e-5404-fd126660f000/public"
            "ca" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/af2338f4-b2fd-4855-1d2e-a064a703c100/public"
            "sv" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/644dd684-1df0-46a3-5c44-174bdb7bf700/public"
            "tr" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/8af79a37-146e-4ec6-f2bd-656ca35d1c00/public"
            "el" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/02c4217b-2962-4674-6d8a-eff9610bc500/public"
            "bg" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/db6e5b60-1513-4a88-240b-bc491fb19000/public"
            "hi" -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/16ea1e03-140a-464e-d752-a0ba1017aa00/public"
            else -> "https://imagedelivery.net/NlbMTHF1OTxmAgpBl1VKBQ/a62bf95f-75ac-49f0-772a-77fe724c9a00/public"
        }
    }
}
