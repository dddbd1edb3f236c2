/*
 * Returns the banner of a requested type for the local user, or null at the first gate that fails:
 * no stored user, no banner of that type, a visit count off the banner's schedule, or the per-user
 * check.
 */
package com.android.domain.usecases

import com.android.domain.AppManager
import com.android.domain.BannerProvider
import com.android.domain.UserRepository
import com.android.domain.models.BannerWithImage
import com.android.domain.models.UserDomainModel

import kotlinx.coroutines.flow.first

class GetBannerWithImageUseCaseImpl (
    private val userRepository: UserRepository,
    private val bannerProvider: BannerProvider,
    private val appManager: AppManager,
) : GetBannerWithImageUseCase {

    override suspend fun execute(type: GetBannerWithImageUseCase.BannerType): BannerWithImage? {
        // The user is read first, so no banner lookup happens without one.
        val user = getUser() ?: return null
        val banner = bannerProvider.getBannerForType(type.type) ?: return null

        if (isTimeToShowBanner(banner).not()) return null
        if (shouldShowBannerToCurrentUser(user, banner).not()) return null

        return banner
    }

    private fun isTimeToShowBanner(banner: BannerWithImage): Boolean {
        val timesInApp = appManager.getTimesInApp()
        // A missing interval means 1, so every visit past the offset qualifies.
        val interval = banner.interval?: 1

        // Zero switches the banner off and also keeps the modulo below from dividing by zero.
        if (interval == 0) return false
        // A null offset counts as 0. Example: offset 2, interval 3 shows at times 3, 6, 9.
        if (timesInApp < (banner.offset ?: 0)) return false
        //WHY INTERVAL COULD BE 0?
        return timesInApp % interval == 0
    }

    private suspend fun getUser(): UserDomainModel? {
        return userRepository.getLocalUserFlow().first()
    }

    private fun shouldShowBannerToCurrentUser(
        user: UserDomainModel,
        bannerWithImage: BannerWithImage
    ): Boolean {
        //TODO implement logic
        return false
    }
}
