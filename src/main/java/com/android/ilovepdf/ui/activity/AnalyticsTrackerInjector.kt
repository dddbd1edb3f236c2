/*
 * Resolves the AnalyticsTracker from the Koin scope of the given component each time it is
 * invoked, so an instance of this class can serve as a lazy provider.
 */
package com.android.ilovepdf.ui.activity

import android.content.ComponentCallbacks

import com.mobile.ilovepdfanalytics.AnalyticsTracker

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class AnalyticsTrackerInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // The qualifier and parameter producer are passed through unchanged. This class keeps no
        // result, so each invoke asks the scope again.
        return componentCallbacks.getKoinScope().get(AnalyticsTracker::class, qualifier, parameters)
    }
}
