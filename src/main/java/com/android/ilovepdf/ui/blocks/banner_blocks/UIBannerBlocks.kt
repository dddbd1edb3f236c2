/*
 * Renders a multimedia block as a tappable premium banner, and picks tablet or phone image
 * properties by device type. A tap first logs the premium-banner action for the home screen, then
 * opens the premium screen tagged with the middle-landing source.
 */
package com.android.ilovepdf.ui.blocks.banner_blocks

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageProperties
import com.android.ilovepdf.ui.blocks.multimedia.PrintMultimedia
import com.android.ilovepdf.ui.blocks.multimedia.UIMultimediaConfig
import com.android.ilovepdf.utils.ResourceUtils
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import org.koin.compose.koinInject

/**
 * Returns tabletImage when ResourceUtils reports a tablet for this context, otherwise mobileImage.
 */
private fun getRightProperties(
    context: Context,
    mobileImage: UIImageProperties,
    tabletImage: UIImageProperties
) = when (ResourceUtils.isTablet(context)) {
    true -> tabletImage
    false -> mobileImage
}

/**
 * The tracker defaults to the Koin-provided instance, and callers or previews can pass their own.
 */
@Composable
internal fun PremiumContainer(
    modifier: Modifier,
    config: UIMultimediaConfig,
    context: Context,
    tracker: AnalyticsTracker = koinInject()
) {
    // withMargin is false, so spacing around the banner comes from the caller's modifier.
    PrintMultimedia(
        modifier = modifier,
        config = config,
        withMargin = false,
        onClick = {
            tracker.trackUserEvent(UserAction.PremiumBanner(AppScreen.Home))
            context.launchPremiumABTestActivity(
                PremiumFrom.MIDDLE_LANDING,
                false,
            )
        }
    )
}
