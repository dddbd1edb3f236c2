/*
 * This click listener runs the given action only for premium users, and otherwise opens the
 * premium purchase screen tagged with premiumFrom. Premium status comes from an injected use case
 * on the IO dispatcher, in one of two ways. The view click launches a coroutine in a scope tied to
 * the view, and the suspend onClick serves callers that have no view. If shouldCheckPremium is
 * false, the action runs without any check.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.view.View
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LaunchOnClickOrPremium(
    private val context: Context,
    private val premiumFrom: PremiumFrom,
    private val action: () -> Unit,
    private val shouldCheckPremium: Boolean? = true
) : View.OnClickListener,
    KoinComponent {

    private val getIsPremiumUseCase: GetIsPremiumUseCase by inject()

    override fun onClick(v: View?) {
        // Nothing happens if the view is null or has no scope. Both the action and the screen
        // launch run on an IO thread, not the main thread.
        v?.autoDisposeScope?.launch(Dispatchers.IO) {
            // shouldCheckPremium must not be null, because the !! throws on null.
            val isPremium = if (shouldCheckPremium!!) getIsPremiumUseCase.execute() else true
            execute(isPremium)
        }
    }

    suspend fun onClick() = withContext(Dispatchers.IO) {
        val isPremium = if (shouldCheckPremium!!) getIsPremiumUseCase.execute() else true
        execute(isPremium)
    }

    private fun execute(isPremium: Boolean) {
        if (isPremium) {
            action.invoke()
            return
        }
        launchPurchaseActivity()
    }

    private fun launchPurchaseActivity() {
        context.launchPremiumABTestActivity(premiumFrom, limitsReached = false)
    }

}
