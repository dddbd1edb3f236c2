/*
 * Resolves an AnalyticsTracker from the Koin scope tied to the given component on every
 * invocation, and passes the optional qualifier and parameter producer straight through.
 */
package com.android.ilovepdf.ui.fragment

import android.content.ComponentCallbacks
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class AnalyticsTrackerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
	private val parameters: (() -> ParametersHolder)?
) : () -> AnalyticsTracker {
    /**
     * A null qualifier selects the unqualified definition, and any resolution failure surfaces as
     * a Koin exception.
     */
    override fun invoke(): AnalyticsTracker =
		callbacks.getKoinScope().get<AnalyticsTracker>(qualifier, parameters)
}
