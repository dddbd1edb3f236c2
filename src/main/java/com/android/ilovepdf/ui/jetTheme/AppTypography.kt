/*
 * Builds the app's Compose text styles, each returned fresh from a @Composable function so that
 * colors come from Android color resources for the current configuration. Every style uses the
 * SansSerif family. Callers pass the result as a Text style or merge it with their own. Styles
 * with Color.Unspecified leave the color to whatever the caller or a merged style supplies.
 */
package com.android.ilovepdf.ui.jetTheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.android.ilovepdf.R

/**
 * Holds no state: each call builds a new TextStyle, so no values are shared between screens.
 */
object AppTypography {

    @Composable
    fun homeSectionTitle() = TextStyle(
        color = colorResource(R.color.toolbar_title_color),
        fontSize = 20.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.SansSerif,
        lineHeight = 28.sp
        )

    /**
     * FontWeight(400) equals FontWeight.Normal, and the 16sp line height on 12sp text gives about
     * 1.33 times the font size.
     */
    @Composable
    fun homeDefaultText() = TextStyle(
    color = colorResource(R.color.body_text_color),
    fontSize = 12.sp,
    fontWeight = FontWeight(400),
    fontFamily = FontFamily.SansSerif,
    lineHeight = 16.sp
    )

    /**
     * The color is left unspecified so that toolbar text can take its color from the caller, for
     * example a light title on a dark bar.
     */
    @Composable
    fun toolbarText(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Bold,
            color = Color.Unspecified,
            fontSize = 20.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    @Composable
    fun title(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Bold,
            color = colorResource(R.color.body),
            fontSize = 20.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    @Composable
    fun titleLarge(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Bold,
            color = colorResource(R.color.body),
            fontSize = 22.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    @Composable
    fun subhead1(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Normal,
            color = colorResource(R.color.body),
            fontSize = 16.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    @Composable
    fun subhead2(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Medium,
            color = colorResource(R.color.body),
            fontSize = 16.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    /**
     * No fontWeight is set here, so the weight stays unspecified and the default (normal) weight
     * applies unless a merged style sets one.
     */
    @Composable
    fun body1(): TextStyle {
        return TextStyle(
            color = colorResource(R.color.body),
            fontSize = 14.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    @Composable
    fun body2(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Normal,
            color = colorResource(R.color.normal_text),
            fontSize = 14.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }


    /**
     * SemiBold is weight 600, which sits between Medium (500) and the Bold (700) used by
     * blockSubtitle.
     */
    @Composable
    fun blockTitle(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.SemiBold,
            color = Color.Unspecified,
            fontSize = 32.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    @Composable
    fun blockSubtitle(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Bold,
            color = Color.Unspecified,
            fontSize =20.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }


    @Composable
    fun caption(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Normal,
            color = Color.Unspecified,
            fontSize = 14.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    /**
     * The 24sp line height on 16sp text gives a 1.5 ratio, and 0.08sp of letter spacing on 16sp is
     * 0.005 em per character.
     */
    @Composable
    fun bodyLarge(): TextStyle {
        return TextStyle(
            color = colorResource(R.color.subtitle_text),
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.SansSerif,
            letterSpacing = 0.08.sp,
            lineHeight = 24.sp,
        )
    }

    @Composable
    fun fileTitle(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Normal,
            color = colorResource(R.color.file_name_text_color),
            fontSize = 16.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    @Composable
    fun fileDescription(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Normal,
            color = colorResource(R.color.file_description_text_color),
            fontSize = 14.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    /**
     * Resolves R.color.white at call time, so a resource override per configuration changes it
     * without touching this code.
     */
    @Composable
    fun fileProcessedBadge(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Normal,
            color = colorResource(R.color.white),
            fontSize = 12.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }


    /**
     * Medium weight at 12sp sets section labels apart from the 12sp Normal of homeDefaultText.
     */
    @Composable
    fun bottomSheetSection(): TextStyle {
        return TextStyle(
            fontWeight = FontWeight.Medium,
            color = colorResource(R.color.body_text_color),
            fontSize = 12.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

}
