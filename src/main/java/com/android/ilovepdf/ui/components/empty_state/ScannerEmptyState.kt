/*
 * Shows a centered empty state for the scanner when there are no files: a Lottie animation, a
 * title and a description stacked in a padded column. The animation is sized as a fraction of the
 * available width, and that fraction is smaller in landscape so the column still fits the shorter
 * height.
 */
package com.android.ilovepdf.ui.components.empty_state

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

@Composable
fun ScannerEmptyState(
    modifier: Modifier = Modifier,
    onStartScan: () -> Unit,
) {
    // The composition is delegated state that is filled once the raw resource has loaded, so the
    // animation can appear after the text.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.empty_scan)
    )

    val configuration = LocalConfiguration.current
    // Reading LocalConfiguration makes this recompose on rotation, which recalculates the
    // animation size.
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(26.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .fillMaxWidth(if (isLandscape) 0.3f else 0.6f)
                .aspectRatio(1f)
        )
        Text(
            text = stringResource(R.string.scanner_no_files_found),
            color = ILovePDFColors.current.text.primary,
            textAlign = TextAlign.Center,
            style = ILovePDFTypography.current.headline.medium.emphasized
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(R.string.scanner_no_files_found_desc),
            color = ILovePDFColors.current.text.secondary,
            textAlign = TextAlign.Center,
            style = ILovePDFTypography.current.body.large.regular
        )
        // With centered vertical arrangement, this trailing 32dp spacer moves the visible content
        // about 16dp above the true center.
        Spacer(modifier = Modifier.size(32.dp))
    }
}
