/*
 * Context helpers: two launch shortcuts fetch ActivityABTestingLauncher from Koin's root scope and
 * forward their arguments, and findActivity unwraps context wrappers to the hosting
 * FragmentActivity.
 */
package com.android.ilovepdf.extensions

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.utils.ActivityABTestingLauncher
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/**
 * Koin must already be started, since the launcher comes from the global root scope; the receiver
 * Context is not used.
 */
@OptIn(KoinInternalApi::class)
fun Context.launchPremiumABTestActivity(tool: Tools) {
    GlobalContext.get().scopeRegistry.rootScope.get<ActivityABTestingLauncher>().launchPremiumScreen(tool)
}

@OptIn(KoinInternalApi::class)
fun Context.launchPremiumABTestActivity(from: PremiumFrom, limitsReached: Boolean, shouldGoBack:Boolean = false) {
    GlobalContext.get().scopeRegistry.rootScope.get<ActivityABTestingLauncher>().launchPremiumScreen(from, limitsReached, shouldGoBack)
}

/**
 * Follows the baseContext chain and returns the first FragmentActivity, or null once a non-wrapper
 * context is reached.
 */
fun Context.findActivity(): FragmentActivity? {
    var context: Context = this
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
