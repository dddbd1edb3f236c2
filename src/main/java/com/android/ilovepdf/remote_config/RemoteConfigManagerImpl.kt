/*
 * Reads JSON strings from Firebase Remote Config and turns them, with Gson, into banners, promos,
 * support agents, social logins, PDF templates, product ids, a cloud premium strategy and API
 * keys. Each public getter hands off to a parser that fetches one parameter's string, parses it
 * with a TypeToken and returns an empty list or a default when a step throws. The lookups by type
 * and id fetch and parse the whole list again on every call, then keep the first match. Apart from
 * the injected config and the key names, no state is kept between calls.
 */
package com.android.ilovepdf.remote_config

import com.android.domain.defaultValues.InAppProductsDefaultValue
import com.android.domain.defaultValues.SupportAgent
import com.android.domain.models.CloudsPremiumStrategy
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.InAppPromoDAO
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RemoteConfigManagerImpl(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : RemoteConfigManager {

    /**
     * These strings must match the Remote Config parameter names exactly; changing one makes its
     * getter read a different parameter.
     */
    private val bannersKey = "pro_banners"
    private val supportAgentsKey = "pro_agent"
    private val promoKey = "pro_promo"
    private val cloudPremiumStrategyKey = "pro_cloud_strategy"
    private val templatesKey = "android_pdf_templates"

    override fun getBanner(type: String?): BannerWithImageModel? {
        // Uses == equality, so a null type matches only a banner whose type is also null; with
        // several matches, the first in the JSON array wins.
        return getBannerList().find { it.type == type }
    }

    override fun getBanners(): List<BannerWithImageModel> = getBannerList()

    override fun getPromoById(id: String): InAppPromoDAO? {
        return getPromoList().find { it.id == id }
    }

    override fun getPromos(): List<InAppPromoDAO> {
        return getPromoList()
    }

    override fun getAgents(): List<SupportAgent> {
        return getAgentsForSupport()
    }

    override fun getEnabledSocialLogins(): List<String> {
        return getSocialLogins()
    }

    override fun getTemplates(): List<PdfPageUIModel.PDFTemplateUIModel> {
        return getTemplatesList()
    }

    /**
     * A non-empty remote list wins. A null parse result, an empty array or an exception all fall
     * back to the defaults: "[]" gives the defaults, while ["a","b"] gives ["a","b"].
     */
    override fun getMainProductsIds(): List<String> {
        val defaultProductIds = InAppProductsDefaultValue.productIds
        try {
            val productIdsString =
                firebaseRemoteConfig.getString("android_in_app_products")
            // The anonymous TypeToken subclass keeps the full generic type List<String>, so Gson
            // builds the list as that type, which a plain class literal could not express.
            val listType = object : TypeToken<List<String>>() {}.type
            val productsIds = Gson().fromJson<List<String>>(productIdsString, listType)

            if (!productsIds.isNullOrEmpty()) {
                return productsIds
            }
        } catch (e: Exception) {
            return defaultProductIds
        }
        return defaultProductIds
    }

    private fun getAgentsForSupport(): List<SupportAgent> {
        try {
            val agentsString = firebaseRemoteConfig.getString(supportAgentsKey)
            val listType = object : TypeToken<List<SupportAgent>>() {}.type
            return Gson().fromJson(agentsString, listType)
        } catch (e: Exception) {
            // Fall back to the default below.
        }
        return emptyList()
    }

    private fun getSocialLogins(): List<String> {
        try {
            val socialLoginText = firebaseRemoteConfig.getString("social_login")
            val listType = object : TypeToken<List<String>>() {}.type
            return Gson().fromJson(socialLoginText, listType)
        } catch (e: Exception) {
            // Fall back to the default below.
        }
        return emptyList()
    }

    /**
     * A parse failure yields a CloudsPremiumStrategy built with its no-argument constructor.
     */
    override fun getCloudPremiumStrategy(): CloudsPremiumStrategy {
        try {
            val cloudPremiumStrategyString =
                firebaseRemoteConfig.getString(cloudPremiumStrategyKey)
            val modelType = object : TypeToken<CloudsPremiumStrategy>() {}.type
            return Gson().fromJson(cloudPremiumStrategyString, modelType)
        } catch (e: Exception) {
            // Fall back to the default below.
        }
        return CloudsPremiumStrategy()
    }

    /**
     * The parameter holds a JSON object that maps remote ids to keys. The enum is translated to
     * its id, so PSPDFKIT reads the "pspdfkit_pro" entry. A missing entry and a failed parse both
     * end in getDefaultApiKey.
     */
    override fun getApiKey(api: ApiKeyType): String {
        try {
            val apiKeys =
                firebaseRemoteConfig.getString("android_api_keys")
            val listType =
                object : TypeToken<Map<String, String>>() {}.type
            val apiKeysMap = Gson().fromJson<Map<String, String>>(apiKeys, listType)
            val key = getApiKeyRemoteId(api)
            return apiKeysMap[key] ?: getDefaultApiKey(api)
        } catch (e: Exception) {
            // Fall back to the default below.
        }
        return getDefaultApiKey(api)
    }
    private fun getPromoList(): List<InAppPromoDAO> {
        try {
            val promoListString = firebaseRemoteConfig.getString(promoKey)
            val listType = object : TypeToken<List<InAppPromoDAO>>() {}.type
            return Gson().fromJson(promoListString, listType)
        } catch (e: Exception) {
            // Fall back to the default below.
        }

        return emptyList()
    }
    private fun getBannerList(): List<BannerWithImageModel> {
        try {
            val bannersJson = firebaseRemoteConfig.getString(bannersKey)
            val type = object : TypeToken<List<BannerWithImageModel>>() {}.type
            return Gson().fromJson(bannersJson, type)
        } catch (e: Exception) {
            // Fall back to the default below.
        }

        return emptyList()
    }

    private fun getTemplatesList() : List<PdfPageUIModel.PDFTemplateUIModel>{
        try {
            val templatesJson = firebaseRemoteConfig.getString(templatesKey)
            val type = object : TypeToken<List<PdfPageUIModel.PDFTemplateUIModel>>() {}.type
            return Gson().fromJson(templatesJson, type)
        } catch (e: Exception) {
            // Fall back to the default below.
        }

        return emptyList()
    }

    /**
     * Both this when and getDefaultApiKey have no else branch, so a new ApiKeyType constant will
     * not compile until both mappings gain a case for it.
     */
    private fun getApiKeyRemoteId(api: ApiKeyType) = when(api) {
        ApiKeyType.PSPDFKIT -> "pspdfkit_pro"
        ApiKeyType.GENIUS_SCANNER -> "genius_scanner"
    }

    private fun getDefaultApiKey(api: ApiKeyType) = when(api) {
        ApiKeyType.PSPDFKIT -> {
            "YOUR_PSPDFKIT_LICENSE_KEY"
        }
        ApiKeyType.GENIUS_SCANNER -> "YOUR_GENIUS_SCANNER_LICENSE_KEY"
    }
}
