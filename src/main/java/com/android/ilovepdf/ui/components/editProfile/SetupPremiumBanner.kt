/*
 * Shows a tappable promotional banner image to users who are not premium and shows nothing for
 * premium users. The image URL comes from PremiumBannerGetter, built from the injected
 * UIPreferences and VersionUtils. Coil loads it asynchronously with a crossfade. Tapping the
 * banner opens the premium A/B test screen, tagged as coming from the settings banner.
 */
package com.android.ilovepdf.ui.components.editProfile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.android.domain.VersionUtils
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.ui.preferences.UIPreferences

@Composable
fun SetupPremiumBanner(isPremium: Boolean) {
    // Both dependencies are resolved on every composition, even for premium users, because the
    // early return comes after them.
    val versionUtils: VersionUtils = org.koin.compose.koinInject()
    val uiPreferences: UIPreferences = org.koin.compose.koinInject()
    val context = LocalContext.current


    // Premium users return here, so they also get no trailing spacer.
    if (isPremium) {
        return
    }

    // Nothing here is remembered, so a new getter is built and the URL is looked up again on every
    // recomposition.
    val urlImage = PremiumBannerGetter(uiPreferences, versionUtils).getBannerUrlByLanguage()
    val painter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(urlImage)
            .crossfade(true)
            .build(),
    )
    Image(
        painter = painter,
        contentDescription = "Banner Image",
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Gray)
            .clickable {
                context.launchPremiumABTestActivity(PremiumFrom.SETTINGS_BANNER, false)
            },
        contentScale = ContentScale.Crop
    )
    // The 24dp gap follows only a visible banner.
    Spacer(Modifier.height(24.dp))

}
