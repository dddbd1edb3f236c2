/*
 * Gates a cloud action behind premium status. onClick reads a remote flag and the user's premium
 * state. It then, on the main thread, either runs the caller's callback or opens the purchase
 * screen, and returns whether access was granted.
 */
package com.android.ilovepdf.cloud

import android.content.Context
import com.android.domain.RemoteConfigCloudStrategyProvider
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LaunchCloudOnClickOrPremium(
    private val context: Context, private val premiumFrom: PremiumFrom,
) : KoinComponent {

    private val getIsPremiumUseCase: GetIsPremiumUseCase by inject()
    private val remoteConfigCloudStrategyProvider by inject<RemoteConfigCloudStrategyProvider>()

    /**
     * Returns isPremium when gating is on, so a non-premium user gets false after the purchase
     * screen opens; when gating is off the result is true whatever the premium state.
     */
    suspend fun onClick(isPremiumCallback: () -> Unit): Boolean {
        val isPremiumEnabled = remoteConfigCloudStrategyProvider.isPremiumEnabled()
        val isPremium = getIsPremiumUseCase.execute()
        if (isPremiumEnabled) {
            invoke(isPremium, isPremiumCallback)
            return isPremium
        } else {
            // Premium gating disabled: always run the callback and report access granted
            invoke(true, isPremiumCallback)
        }
        return true
    }

    private suspend operator fun invoke(isPremium: Boolean, isPremiumCallback: () -> Unit) {
        // Runs on the main dispatcher because both branches act on the UI, and the calling
        // coroutine resumes only after the block finishes.
        withContext(Dispatchers.Main) {
            if (isPremium) {
                isPremiumCallback()
            } else {
                launchPurchaseActivity()
            }
        }
    }

    private fun launchPurchaseActivity() {
        context.launchPremiumABTestActivity(premiumFrom, false)
    }
}
