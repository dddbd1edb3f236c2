/*
 * Renders a multimedia block as a Lottie animation or an image, using the asset variant that fits
 * the current screen and theme. PrintMultimedia first gets a MultimediaProperties from
 * getRightProperties, then passes it to PrintLottie or PrintImage. Each of those wraps it into its
 * own block's properties and calls that block's PrintBlock with the same modifier. The screen size
 * and night mode are read from composition locals, so these functions must run inside composition.
 * withMargin reaches both paths; onClick reaches only the image.
 */
package com.android.ilovepdf.ui.blocks.multimedia

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

import com.android.ilovepdf.ui.blocks.animation_blocks.UILottieBlock
import com.android.ilovepdf.ui.blocks.animation_blocks.UILottieProperties
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageBlock
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageProperties

@Composable
fun PrintMultimedia(
    modifier: Modifier,
    config: UIMultimediaConfig,
    withMargin: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    val multimediaProperties = getRightProperties(config)

    // Only the exact string "lottie" selects the animation, and any other type, including empty,
    // falls back to an image.
    if (config.type == "lottie") {
        PrintLottie(modifier, multimediaProperties, withMargin)
    } else {
        PrintImage(modifier, multimediaProperties, withMargin, onClick)
    }

}

@Composable
private fun PrintLottie(
    modifier: Modifier,
    multimediaProperties: MultimediaProperties,
    withMargin: Boolean
) {
    val config = UILottieProperties(
        url = multimediaProperties.url,
        size = multimediaProperties.size,
        alt = multimediaProperties.alt
    )

    UILottieBlock(
        properties = config, withMargin = withMargin
    ).PrintBlock(modifier)
}

@Composable
private fun PrintImage(
    modifier: Modifier,
    multimediaProperties: MultimediaProperties,
    withMargin: Boolean,
    onClick: (() -> Unit)?
) {
    // The chosen url fills both of the first two UIImageProperties arguments.
    UIImageBlock(
        UIImageProperties(
            multimediaProperties.url,
            multimediaProperties.url,
            multimediaProperties.size,
            multimediaProperties.alt
        ),
        withMargin = withMargin,
        onClick = onClick
    ).PrintBlock(modifier)
}

@Composable
private fun getRightProperties(
    multimedia: UIMultimediaConfig,
): MultimediaProperties {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    val screenHeight = configuration.screenHeightDp
    val isDarkTheme = isSystemInDarkTheme()
    // Screens at least 600dp wide are treated as tablets
    val isTablet = screenWidth >= 600
    // For example, 1280x800dp is tablet landscape, 800x1280dp is tablet portrait, and 400x800dp
    // uses the mobile variant; a square tablet screen counts as portrait.
    return if (isTablet && screenWidth > screenHeight) {
        MultimediaProperties(
            if (isDarkTheme) multimedia.landscape.urlDark else multimedia.landscape.url,
            multimedia.landscape.size,
            multimedia.landscape.alt
        )
    } else if (isTablet) {
        MultimediaProperties(
            if (isDarkTheme) multimedia.portrait.urlDark else multimedia.portrait.url,
            multimedia.portrait.size,
            multimedia.portrait.alt
        )
    } else MultimediaProperties(
        if (isDarkTheme) multimedia.mobile.urlDark else multimedia.mobile.url,
        multimedia.mobile.size,
        multimedia.mobile.alt
    )
}

@Composable
fun isSystemInDarkTheme(): Boolean {
    val context = LocalContext.current
    // Masking uiMode down to its night bits keeps other mode flags from affecting the comparison.
    return context.resources.configuration.uiMode and
            android.content.res.Configuration.UI_MODE_NIGHT_MASK ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES
}
