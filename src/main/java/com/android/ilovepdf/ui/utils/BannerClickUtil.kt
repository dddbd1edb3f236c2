/*
 * Turns banner taps into navigation. The string overload reacts only to the OPEN_PREMIUM action
 * and opens the purchases screen for the PremiumFrom whose from value matches the type. The
 * ActionModel overload sends the premium link to the A/B premium launcher, web links to a view
 * intent, and any other link to an intent confined to this app's package, with params copied in as
 * extras. Both overloads run the launch inside safeExecution.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.activity.PurchasesActivity
import com.android.ilovepdf.ui.model.ActionModel

object BannerClickUtil {

    fun onBannerClick(context: Context, type: String, action: String) {
        if (action == "OPEN_PREMIUM") {
            openPremium(context = context, type = type)
        }
    }

    private fun openPremium(context: Context, type: String) {
        safeExecution {
            // An unknown type matches no entry, so nothing is launched.
            val premiumFrom = PremiumFrom.entries.firstOrNull { it.from == type } ?: return@safeExecution
            context.startActivity(PurchasesActivity.getIntent(context, premiumFrom))
        }
    }

    fun onBannerClick(
        context: Context,
        action: ActionModel,
    ) {
        safeExecution {
            when {
                action.link.shouldHandlePremiumBanner() -> context.onPremiumBannerClick(action)
                else -> context.startActivity(action.getIntent(context))
            }
        }
    }

    private fun ActionModel.getIntent(
        context: Context
    ): Intent {
        return when {
            link.isWebLink() -> getIntentForWeb()
            else -> getInternalIntent(context)
        }
    }

    private fun ActionModel.getIntentForWeb(): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(link))
    }

    private fun ActionModel.getInternalIntent(context: Context): Intent {
        // The link becomes the intent action, and setPackage keeps resolution inside this app.
        return Intent(link).setPackage(context.packageName).apply {
            params?.forEach {
                putExtra(it.key, it.value)
            }
        }
    }

    private fun String?.isWebLink(): Boolean {
        // Any link starting with http, including https, counts as a web link, and null does not.
        return this?.startsWith("http") == true
    }

    private fun String?.shouldHandlePremiumBanner(): Boolean {
        return this == "action.open.premium"
    }

    private fun Context.onPremiumBannerClick(action: ActionModel) {
        launchPremiumABTestActivity(
            from = PremiumFrom.MIDDLE_LANDING,
            limitsReached = false
        )
    }
}
