/*
 * Renders a Material 3 top app bar whose title is a drawable logo, with container and title colors
 * passed through TopAppBarDefaults. Spacing and default text color come from BeatKit composition
 * locals, so the bar must sit inside BeatKitTheme or matching providers. A private preview shows
 * it in light and dark modes.
 */
package com.solsatro.androidbeatkit.components.toolbars

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.solsatro.androidbeatkit.R
import com.solsatro.androidbeatkit.theme.BeatKitSizeTokens
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitSpacing

/**
 * A customizable top app bar component that displays the logo.
 *
 * Usage:
 * ```
 * Scaffold(
 *     topBar = { BeatKitToolbarWithLogo() }
 * ) {
 *
 * }
 * ```
 *
 * @param modifier Modifier to be applied to the top app bar
 * @param backgroundColor Background color of the top app bar
 * @param contentColor Content color of the title
 */
@Composable
fun BeatKitToolbarWithLogo(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    contentColor: Color = LocalBeatKitColors.current.text.primary
) {
    // The logo height is the shared icon size plus this spacing's _3xs step, so the logo scales
    // with the theme's spacing scale.
    val spacing = LocalBeatKitSpacing.current

    // Resolved once here, before TopAppBar, and used as the logo's accessibility description.
    val logoContentDescription = stringResource(R.string.logo_ilovepdf)
    // The caller's modifier comes first, and fillMaxWidth is appended to it, so the bar always
    // takes full width. titleContentColor does not tint the logo Image, which has no colorFilter.
    TopAppBar(
        title = {
            Image(
                painter = painterResource(R.drawable.logo_ilovepdf),
                contentDescription = logoContentDescription,
                modifier = Modifier.height(BeatKitSizeTokens.iconSize + spacing._3xs)
            )
        },
        modifier = modifier.fillMaxWidth(),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = backgroundColor,
            titleContentColor = contentColor
        )
    )
}

@Preview(
    name = "BeatKitToolbarWithLogo Light",
    showBackground = true,
    group = "Toolbars"
)
/**
 * Same preview group as the light variant, with night UI mode, so both render side by side.
 */
@Preview(
    name = "BeatKitToolbarWithLogo Dark",
    showBackground = true,
    uiMode = UI_MODE_NIGHT_YES,
    group = "Toolbars"
)
@Composable
private fun BeatKitToolbarWithLogoPreview() {
    // The theme supplies the color and spacing locals that the default arguments and height read.
    BeatKitTheme {
        BeatKitToolbarWithLogo()
    }
}
