/*
 * Resolves an AnalyticsTracker from the Koin scope of the given component whenever it is invoked,
 * so it can be passed to any code that takes a () -> AnalyticsTracker.
 */
package com.android.ilovepdf

import android.content.ComponentCallbacks
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class AnalyticsTrackerLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AnalyticsTracker {
    /**
     * Runs a fresh scope lookup on every call instead of keeping the result; the qualifier and
     * parameters producer go to Koin as given.
     */
    override fun invoke(): AnalyticsTracker =
        callbacks.getKoinScope().get(
            clazz = AnalyticsTracker::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
