/*
 * Draws a round outlined premium button the size of the avatar; tapping it opens the premium
 * screen and reports the tablet side menu as where it was opened from.
 */
package com.android.ilovepdf.ui.components.images

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity

/**
 * A round premium button the size of an avatar; it opens the premium screen from the side menu.
 */
@Composable
fun CircularPremiumView(avatarSize: Dp, modifier: Modifier = Modifier) {
    // The context is read here, during composition, because a composition local cannot be read
    // inside the onClick lambda.
    val context = LocalContext.current
    // Empty content padding stops the button's default padding from squeezing the content inside
    // the small circle.
    OutlinedButton(
        onClick = { context.launchPremiumABTestActivity(PremiumFrom.TABLET_SIDE_MENU, false) },
        modifier = modifier.size(avatarSize),
        shape = CircleShape,
        contentPadding = PaddingValues(),
        content = ComposableSingletonsPremiumKt.premiumButtonContent,
    )
}
