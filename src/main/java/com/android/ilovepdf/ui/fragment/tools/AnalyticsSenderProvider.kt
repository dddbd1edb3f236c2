/*
 * On each call, looks up an AnalyticsSender in the Koin scope tied to the given component. The
 * optional qualifier and parameters are passed through unchanged.
 */
package com.android.ilovepdf.ui.fragment.tools

import android.content.ComponentCallbacks
import com.android.ilovepdf.analytics.AnalyticsSender
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AnalyticsSenderProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<AnalyticsSender> {
    override fun invoke() = callbacks.getKoinScope().get<AnalyticsSender>(qualifier, parameters)
}
