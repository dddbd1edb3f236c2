/*
 * Declares the values read from remote configuration: support agents, social logins, API keys,
 * banners, templates, in-app promos, the cloud premium strategy and main product ids.
 */
package com.android.ilovepdf.remote_config

import com.android.domain.defaultValues.SupportAgent
import com.android.domain.models.CloudsPremiumStrategy
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.InAppPromoDAO
import com.android.ilovepdf.ui.model.PdfPageUIModel

interface RemoteConfigManager {
    fun getAgents(): List<SupportAgent>
    fun getEnabledSocialLogins(): List<String>
    fun getApiKey(api: ApiKeyType): String
    fun getBanners(): List<BannerWithImageModel?>
    fun getBanner(type: String?): BannerWithImageModel?
    fun getTemplates(): List<PdfPageUIModel.PDFTemplateUIModel>
    /**
     * Entries are nullable, and PromoProviderImpl fails on any null entry.
     */
    fun getPromos(): List<InAppPromoDAO?>
    /**
     * A null result is passed on by PromoProviderImpl as no promo.
     */
    fun getPromoById(id: String): InAppPromoDAO?
    fun getCloudPremiumStrategy(): CloudsPremiumStrategy
    fun getMainProductsIds(): List<String>
}
