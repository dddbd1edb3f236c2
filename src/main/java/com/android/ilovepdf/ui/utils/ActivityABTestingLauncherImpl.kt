/*
 * Opens a premium purchase screen as a new-task activity, choosing between the categories screen
 * and the purchases screen. Both overloads build an Intent through the chosen activity's factory,
 * add FLAG_ACTIVITY_NEW_TASK and start it from the held Context. The constructor loads the billing
 * module for the installer reported by the settings, so that happens once per instance, before any
 * launch.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import android.content.Intent
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.experiment.ExperimentManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.ui.activity.PremiumCategoriesActivity
import com.android.ilovepdf.ui.activity.PurchasesActivity
import com.android.ilovepdf.utils.SettingsManager

class ActivityABTestingLauncherImpl(
    private val context: Context,
    private val experimentManager: ExperimentManager,
    private val settingsManager: SettingsManager,
    private val moduleUtils: ModuleUtils,
) : ActivityABTestingLauncher {

    init {
        moduleUtils.loadBillingModule(settingsManager.getAppStoreInstaller())
    }

    override fun launchPremiumScreen(from: PremiumFrom, limitsReached: Boolean, shouldGoBack: Boolean) {
        val intent = when (shouldLaunchNewPremiumScreen()) {
            true -> PremiumCategoriesActivity.getIntent(context, from, shouldGoBack)
            // limitsReached only chooses the purchases intent variant, while shouldGoBack is
            // passed only to the categories screen.
            false -> if (limitsReached) {
                PurchasesActivity.getIntentForLimits(context, from)
            } else {
                PurchasesActivity.getIntent(context, from)
            }
        }
        // The held Context need not be an Activity, and starting an activity from a non-activity
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun launchPremiumScreen(tools: Tools) {
        val intent = when (shouldLaunchNewPremiumScreen()) {
            true -> PremiumCategoriesActivity.getIntent(context, tools)
            false -> PurchasesActivity.getIntentForLimits(context, tools)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun shouldLaunchNewPremiumScreen(): Boolean {
        return true
    }
}
