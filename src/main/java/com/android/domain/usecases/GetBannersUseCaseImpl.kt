/*
 * Builds the banners to show the local user. Each provided banner runs a chain of checks
 * (platform, closed by the user, app version range, date range, user type, visit schedule), and
 * survivors are sorted highest priority first. With no stored user the result is empty and the
 * provider is never queried.
 */
package com.android.domain.usecases

import com.android.domain.AppManager
import com.android.domain.BannerManager
import com.android.domain.BannerProvider
import com.android.domain.UserRepository
import com.android.domain.VersionUtils
import com.android.domain.models.BannerWithImage
import com.android.domain.models.UserDomainModel
import com.android.domain.utils.BannerUtils
import com.android.domain.utils.DateUtils

import kotlinx.coroutines.flow.first

class GetBannersUseCaseImpl (
    private val userRepository: UserRepository,
    private val bannerProvider: BannerProvider,
    private val bannerManager: BannerManager,
    private val appManager: AppManager,
    private val versionUtils: VersionUtils
) : GetBannersUseCase {

    override suspend fun execute(): List<BannerWithImage> {
        val user = getUser() ?: return emptyList()
        val allBanners = bannerProvider.getBanners()

        return getFilteredBanners(allBanners, user)
    }

    private fun getFilteredBanners(banners: List<BannerWithImage>, user: UserDomainModel): List<BannerWithImage> {
        val filteredBanner = mutableListOf<BannerWithImage>()
        // Closed ids are read once here and shared by every per-banner check.
        val closedBanners = bannerManager.getClosedBannersIds()
        banners.forEach { banner ->
            if (isTimeToShowBanner(banner, user, closedBanners)) {
                filteredBanner.add(banner)
            }
        }

        // Null priority counts as 0 and the sort is stable, so priorities 5, null, 2 come out 5,
        // 2, null and ties keep provider order.
        return filteredBanner.sortedByDescending { it.priority?: 0 }
    }

    private fun isTimeToShowBanner(
        banner: BannerWithImage,
        user: UserDomainModel,
        closedBanners: List<String>
    ): Boolean {
        val timesInApp = appManager.getTimesInApp()
        // Checks stop at the first one that fails.
        if (!BannerUtils.platformIsTargetForBanner(banner.platform)) return false
        if (closedBanners.contains(banner.id)) return false
        if (versionUtils.isInVersionRange(banner.startVersion, banner.endVersion).not()) return false
        if (DateUtils.isInDateRange(banner.dataStart, banner.dataEnd).not()) return false
        if (!BannerUtils.userIsTargetForBanner(banner.userType!!, user)) return false

        // Null interval means 1; zero hides the banner and avoids a modulo by zero. With offset 4
        // and interval 2, visit 3 is before the offset, visit 4 shows and visit 5 does not.
        val interval = banner.interval?: 1
        if (interval == 0) return false
        if (timesInApp < (banner.offset ?: 0)) return false
        //WHY INTERVAL COULD BE 0?
        return timesInApp % interval == 0
    }

    private suspend fun getUser(): UserDomainModel? {
        return userRepository.getLocalUserFlow().first()
    }
}
