/*
 * Chooses the id of one in-app promo to show to the locally stored user. execute reads the first
 * emitted local user and returns null when there is none. It then filters the provider's promos
 * through platform, version, date, user-target and visit-count checks and keeps the
 * highest-priority survivor.
 */
package com.android.domain.usecases

import com.android.domain.AppManager
import com.android.domain.PromosProvider
import com.android.domain.UserRepository
import com.android.domain.VersionUtils
import com.android.domain.models.InAppPromo
import com.android.domain.models.UserDomainModel
import com.android.domain.utils.BannerUtils
import com.android.domain.utils.DateUtils
import kotlinx.coroutines.flow.first

class GetPromoToShowUseCaseImpl(
    private val userRepository: UserRepository,
    private val promosProvider: PromosProvider,
    private val appManager: AppManager,
    private val versionUtils: VersionUtils
) : GetPromoToShowUseCase {

    override suspend fun execute(): String? {
        val user = getUser()

        if (user == null) return null

        val promos = promosProvider.getPromos()

        return getPromoToShow(promos, user)
    }


    private suspend fun getUser(): UserDomainModel? {
        // Only the first emission is taken, so later changes to the user are not seen by this
        // call.
        return userRepository.getLocalUserFlow().first()
    }

    private fun getPromoToShow(promos: List<InAppPromo>, user: UserDomainModel): String? {

        // Checks run in order and stop at the first failing one
        fun isValidBanner(promo: InAppPromo): Boolean {
            val times = appManager.getTimesInApp()
            val isTargetPlatform = BannerUtils.platformIsTargetForBanner(promo.platform)
            if (!isTargetPlatform) return false
            val isInVersionRange =
                versionUtils.isInVersionRange(promo.startVersion, promo.endVersion)
            if (!isInVersionRange) return false
            val isInDateRange = DateUtils.isInDateRange(promo.dataStart, promo.dataEnd)
            if (!isInDateRange) return false
            val isTargetUser = promo.userIsTargetForBanner(user)
            if (!isTargetUser) return false
            // An interval of 0 switches the promo off, a null offset counts as 0 and a null
            // interval as 1. For example, offset 2 and interval 3 match times 3, 6 and 9, but not
            // 0 or 1.
            return if (promo.interval == 0) false else {
                if (times < (promo.offset ?: 0)) false
                else times % (promo.interval ?: 1) == 0
            }
        }

        fun InAppPromo.priorityOrZero(): Int = this.priority ?: 0

        // On a priority tie, maxByOrNull keeps the earliest promo in list order, and an empty
        // filtered list yields null.
        return promos
            .filter(::isValidBanner)
            .maxByOrNull(InAppPromo::priorityOrZero)
            ?.id
    }
}
