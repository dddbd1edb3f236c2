package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.BannerWithImage
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.InAppPromo
import com.android.domain.models.UserDomainModel
import com.android.ilovepdf.presentation.models.ProductModel
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.InAppPromoModel

/**
 * Converts domain user, banner, promo and product models into presentation models. Each list
 * method has a matching single-item method. The list variants map each element in turn and keep
 * the input order.
 */
interface DomainToModelMapper {
    fun mapUserToModel(userDomainModel: UserDomainModel): UserModel
    fun mapBanners(banners: List<BannerWithImage>): List<BannerWithImageModel>
    fun mapBanner(bannerWithImage: BannerWithImage): BannerWithImageModel
    /**
     * Expects the promo to carry its product domain model; the implementation throws otherwise.
     */
    fun mapPromoToModel(promo: InAppPromo): InAppPromoModel
    fun mapProductsToModel(products: List<InAppProductDomainModel>): List<ProductModel>
    fun mapProductToModel(product: InAppProductDomainModel): ProductModel
}
