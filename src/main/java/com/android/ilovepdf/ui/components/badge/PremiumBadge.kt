/*
 * Two composables draw a premium marker from the same crown icon and "premium" string resource.
 * One shows the icon alone; the other wraps it with the label text in a rounded chip. The two
 * preview functions render each with its default modifier.
 */
package com.android.ilovepdf.ui.components.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.solsatro.androidbeatkit.icons.BeatKitIcon

@Composable
fun PremiumBadge(
    modifier: Modifier = Modifier
) {
    // Color.Unspecified stops Icon from applying the current content color, so the crown keeps its
    // own colors. The 4dp by 2dp padding is added after whatever the caller passed.
    Icon(
        painter = painterResource(BeatKitIcon.CrownPremium.resId),
        contentDescription = stringResource(com.android.ilovepdf.R.string.premium),
        modifier = modifier.padding(horizontal = 4.dp, vertical = 2.dp),
        tint = Color.Unspecified
    )
}

@Composable
fun PremiumBadgeWithIcon(
    modifier: Modifier = Modifier
) {
    // A corner radius of Int.MAX_VALUE.dp is larger than any badge, so Compose clamps it to half
    // the height and both ends come out fully round.
    Box(
        modifier=modifier.background(
            Color(0xffffedc2),
          shape= RoundedCornerShape(Int.MAX_VALUE.dp)
        )
        ,contentAlignment = Alignment.TopStart
    ) {
        Row(modifier= Modifier,
            horizontalArrangement = Arrangement.Start,

            verticalAlignment = Alignment.CenterVertically){
            Icon(
                painter = painterResource(BeatKitIcon.CrownPremium.resId),
                contentDescription = stringResource(com.android.ilovepdf.R.string.premium),
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                tint = Color.Unspecified
            )
            // The 4dp end padding matches the icon's 4dp start padding, so the label and icon sit
            // evenly inside the chip.
            Text(
                text=stringResource(R.string.premium),
                modifier = Modifier.padding(end = 4.dp),
                color = ILovePDFColors.currentPalette.grey12,
                style =ILovePDFTypography.label.medium.emphasized,
            )
        }
    }

}

/**
 * Shows the icon-only badge with its default modifier.
 */
@Preview
@Composable
private fun PremiumBadgePreview() {
    PremiumBadge()
}

@Preview
@Composable
private fun PremiumBadgeWithIconPreview() {
    PremiumBadgeWithIcon()
}
