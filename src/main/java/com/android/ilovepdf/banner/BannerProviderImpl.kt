/*
 * Turns banner models read from remote config into domain BannerWithImage objects.
 * getBannerForType asks the experiment manager for the premium strategy, fetches the one banner
 * configured for it and keeps it only if its type matches. getBanners converts every non-null
 * configured banner. Both paths go through mapBanner, which copies the plain fields and hands
 * images, actions and the user type to the helpers below. No state is kept between calls.
 */
package com.android.ilovepdf.banner

import com.android.domain.BannerProvider
import com.android.domain.models.Action
import com.android.domain.models.BannerAction
import com.android.domain.models.BannerImage
import com.android.domain.models.BannerWithImage
import com.android.ilovepdf.experiment.ExperimentManager
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.android.ilovepdf.ui.model.ActionModel
import com.android.ilovepdf.ui.model.BannerActionModel
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.ImageModel

class BannerProviderImpl(
    private val experimentManager: ExperimentManager,
    private val remoteConfigManager: RemoteConfigManager,
) : BannerProvider {

    override fun getBannerForType(type: String): BannerWithImage? {
        val strategy = experimentManager.getPremiumStrategy()
        val banner = remoteConfigManager.getBanner(strategy)
        // The type check is exact string equality; a missing banner or one of another type both
        // give null.
        return if (banner != null && banner.type == type) {
            mapBanner(banner)
        } else {
            null
        }
    }

    override fun getBanners(): List<BannerWithImage> {
        // filterNotNull drops empty entries, so mapBanner never receives null.
        return remoteConfigManager.getBanners().filterNotNull().map { mapBanner(it) }
    }

    private fun mapBanner(bannerWithImage: BannerWithImageModel): BannerWithImage {
        return BannerWithImage(
            id = bannerWithImage.bannerId,
            type = bannerWithImage.type,
            mobileImage = mapImage(bannerWithImage.mobileImage),
            tabletImage = mapImage(bannerWithImage.tabletImage),
            userType = getType(bannerWithImage.userType ?: ""),
            interval = bannerWithImage.interval,
            offset = bannerWithImage.offset,
            action = mapAction(bannerWithImage.action),
            dataStart = bannerWithImage.dataStart,
            dataEnd = bannerWithImage.dataEnd,
            startVersion = bannerWithImage.startVersion.version,
            endVersion = bannerWithImage.endVersion?.version,
            priority = bannerWithImage.priority,
            platform = bannerWithImage.platform,
            closeable = bannerWithImage.closeable,
        )
    }

    /**
     * A null image still yields a BannerImage with all four fields null, so mobileImage and
     * tabletImage are never null themselves.
     */
    private fun mapImage(image: ImageModel?): BannerImage {
        return BannerImage(
            lightUrl = image?.lightUrl,
            darkUrl = image?.darkUrl,
            width = image?.width,
            height = image?.height
        )
    }

    private fun mapAction(actionModel: BannerActionModel?): BannerAction {
        return BannerAction(
            type = actionModel?.type,
            action = mapAction(actionModel?.action)
        )
    }

    private fun mapAction(actionModel: ActionModel?): Action {
        return Action(
            link = actionModel?.link,
            params = actionModel?.params,
        )
    }

    /**
     * Compares the raw string with each UserType's type string in turn; any unmatched value maps
     * to NONE instead of failing.
     */
    private fun getType(typeName: String) = when (typeName) {
        BannerWithImage.UserType.ALL.type -> BannerWithImage.UserType.ALL
        BannerWithImage.UserType.NOT_PREMIUM.type -> BannerWithImage.UserType.NOT_PREMIUM
        BannerWithImage.UserType.PREMIUM.type -> BannerWithImage.UserType.PREMIUM
        BannerWithImage.UserType.REGISTERED.type -> BannerWithImage.UserType.REGISTERED
        BannerWithImage.UserType.NOT_REGISTERED.type -> BannerWithImage.UserType.NOT_REGISTERED
        else -> BannerWithImage.UserType.NONE
    }
}
