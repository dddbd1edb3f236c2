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
 * Converts domain models into presentation and UI models. The list variants map each element in
 * turn and keep the input order.
 */
interface DomainToModelMapper {
    fun mapUserToModel(userDomainModel: UserDomainModel): UserModel
    fun mapProductToModel(product: InAppProductDomainModel): ProductModel
    fun mapProductsToModel(products: List<InAppProductDomainModel>): List<ProductModel>
    fun mapBanner(bannerWithImage: BannerWithImage): BannerWithImageModel
    fun mapBanners(banners: List<BannerWithImage>): List<BannerWithImageModel>
    /**
     * Expects the promo to carry its product domain model; the implementation throws otherwise.
     */
    fun mapPromoToModel(model: InAppPromo): InAppPromoModel
}
