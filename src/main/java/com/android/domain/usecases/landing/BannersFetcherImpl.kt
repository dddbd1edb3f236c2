/*
 * Decides which banners the landing screen shows for the current local user. getBanners takes the
 * first emission of the local user flow. With no user, it returns an empty list without asking the
 * provider. Otherwise it passes every provided banner through isTimeToShowBanner, which rejects a
 * banner at the first failed check: platform, closed ids, version range, date range, user type,
 * then the visit schedule. The banners that pass are ordered by priority, highest first.
 */
package com.android.domain.usecases.landing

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

class BannersFetcherImpl(
    private val userRepository: UserRepository,
    private val bannerProvider: BannerProvider,
    private val bannerManager: BannerManager,
    private val appManager: AppManager,
    private val versionUtils: VersionUtils
) : BannersFetcher {
    override suspend fun getBanners(): List<BannerWithImage> {
        val user = getUser() ?: return emptyList()
        val allBanners = bannerProvider.getBanners()
        return getFilteredBanners(allBanners, user)
    }

    private fun getFilteredBanners(banners: List<BannerWithImage>, user: UserDomainModel): List<BannerWithImage> {
        val bannerList = mutableListOf<BannerWithImage>()
        // Closed ids are read once per call and shared by every banner check.
        val closedBannerIds = bannerManager.getClosedBannersIds()
        banners.forEach { banner ->
            if (isTimeToShowBanner(banner, user, closedBannerIds)) {
                bannerList.add(banner)
            }
        }
        // A null priority ranks as 0, and the sort is stable, so banners with equal priority keep
        // the provider's order.
        return bannerList.sortedByDescending { it.priority ?: 0 }
    }

    private fun isTimeToShowBanner(banner: BannerWithImage, user: UserDomainModel, closedBanners: List<String>): Boolean {
        val timesInApp = appManager.getTimesInApp()
        if (!BannerUtils.platformIsTargetForBanner(banner.platform)) {
            return false
        }
        if (closedBanners.contains(banner.id)) {
            return false
        }
        if (!versionUtils.isInVersionRange(banner.startVersion, banner.endVersion)) {
            return false
        }
        if (!DateUtils.isInDateRange(banner.dataStart, banner.dataEnd)) {
            return false
        }
        // userType must be non-null by this point; a null throws. A null offset counts as 0.
        if (!BannerUtils.userIsTargetForBanner(banner.userType!!, user)) {
            return false
        }
        // An interval of zero disables the banner; a missing interval shows it on every visit
        if (banner.interval == 0) {
            return false
        }
        // Worked case: with offset 3 and interval 2, visit counts 0 to 2 are hidden, counts 3 and
        // 5 fail the modulo check, and counts 4, 6 and so on show the banner.
        if (timesInApp < (banner.offset ?: 0)) {
            return false
        }
        return timesInApp % (banner.interval ?: 1) == 0
    }

    private suspend fun getUser(): UserDomainModel? {
        return userRepository.getLocalUserFlow().first()
    }

}
