/*
 * Converts domain models for users, in-app products, banners and promos into the presentation and
 * UI models the screens use, mostly by copying fields one to one. List methods map each element
 * through the matching single-item method, so output order and length follow the input. Banner
 * mapping goes through two private helpers, one for images and one for the banner's action. The
 * promo mapping reuses the product mapping for the promo's attached product.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.BannerAction
import com.android.domain.models.BannerImage
import com.android.domain.models.BannerWithImage
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.InAppPromo
import com.android.domain.models.UserDomainModel
import com.android.ilovepdf.presentation.models.ProductModel
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.model.ActionModel
import com.android.ilovepdf.ui.model.BannerActionModel
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.ImageModel
import com.android.ilovepdf.ui.model.InAppPromoModel
import com.android.ilovepdf.ui.model.VersionModel

class DomainToModelMapperImpl : DomainToModelMapper {

    /**
     * Copies every user field unchanged, with no defaults or checks.
     */
    override fun mapUserToModel(userDomainModel: UserDomainModel): UserModel {
        return UserModel(
            id = userDomainModel.id,
            name = userDomainModel.name,
            email = userDomainModel.email,
            avatar = userDomainModel.avatar,
            premium = userDomainModel.premium,
            userType = userDomainModel.userType
        )
    }

    override fun mapProductsToModel(products: List<InAppProductDomainModel>): List<ProductModel> {
        // Each product goes through mapProductToModel, so the same empty-string defaults apply to
        // every item in the list.
        return products.map { mapProductToModel(it) }
    }

    /**
     * A missing originalJson or introductoryPrice becomes the empty string.
     */
    override fun mapProductToModel(product: InAppProductDomainModel): ProductModel {
        return ProductModel(
            id = product.id,
            price = product.price,
            weeklyPrice = product.weeklyPrice,
            originalJson = product.originalJson.orEmpty(),
            priceInMicros = product.priceInMicros,
            introductoryPrice = product.introductoryPrice.orEmpty(),
            hasFreeTrial = product.hasFreeTrial,
            freeTrialPeriodInDays = product.freeTrialDurationInDays,
        )
    }

    /**
     * A missing mobile or tablet image still yields an ImageModel with every field null.
     * userType is null when the banner has no userType.
     */
    override fun mapBanner(bannerWithImage: BannerWithImage): BannerWithImageModel {
        with(bannerWithImage) {
            // startVersion is wrapped in a VersionModel, while endVersion is always set to null,
            // whatever the domain banner holds.
            return BannerWithImageModel(
                bannerId = id,
                type = type,
                mobileImage = mapImage(mobileImage),
                tabletImage = mapImage(tabletImage),
                userType = userType?.type,
                action = mapBannerAction(action),
                startVersion = VersionModel(startVersion),
                endVersion = null,
                platform = platform,
                closeable = closeable
            )
        }
    }

    override fun mapBanners(banners: List<BannerWithImage>): List<BannerWithImageModel> {
        return banners.map { mapBanner(it) }
    }

    private fun mapImage(image: BannerImage?) = ImageModel(
        lightUrl = image?.lightUrl,
        darkUrl = image?.darkUrl,
        width = image?.width,
        height = image?.height
    )

    /**
     * The nested action's link and params are copied into a new ActionModel; type is carried over
     * as is.
     */
    private fun mapBannerAction(bannerAction: BannerAction): BannerActionModel {
        return BannerActionModel(
            type = bannerAction.type,
            action = ActionModel(bannerAction.action.link, bannerAction.action.params)
        )
    }

    /**
     * productDomainModel must be set before this call, because the `!!` on it throws
     * NullPointerException when it is null.
     */
    override fun mapPromoToModel(promo: InAppPromo): InAppPromoModel {
        return InAppPromoModel(
            id = promo.id,
            image = promo.image,
            productId = promo.productId,
            title = promo.title,
            subtitle = promo.subtitle,
            buyButton = promo.buyButton,
            backgroundColor = promo.backgroundColor,
            offerCard = promo.offerCard,
            closeButtonColor = promo.closeButtonColor,
            productModel = mapProductToModel(promo.productDomainModel!!)
        )
    }
}
