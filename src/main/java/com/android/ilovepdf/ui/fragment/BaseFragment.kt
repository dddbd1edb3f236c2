/*
 * Base for fragments that report a screen view on every resume, including returns from the
 * background. Subclasses name their screen and can override shouldSendAnalytics to skip reporting;
 * the sender comes from Koin.
 */
package com.android.ilovepdf.ui.fragment

import androidx.fragment.app.Fragment
import com.android.ilovepdf.analytics.AnalyticsSender
import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment() {

    private val analyticsSender: AnalyticsSender by inject()

    abstract val analyticsScreen: AnalyticsSender.Screens

    open fun shouldSendAnalytics(): Boolean = true

    override fun onResume() {
        super.onResume()
        sendScreenViewAnalytics()
    }

    private fun sendScreenViewAnalytics() {
        if (shouldSendAnalytics())
            analyticsSender.sendScreenEvent(analyticsScreen)
    }
}
