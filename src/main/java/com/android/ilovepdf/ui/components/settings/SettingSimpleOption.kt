/*
 * Renders one settings-list row: a tinted leading icon, a title with an optional subtitle under
 * it, and at most one trailing marker, either a premium badge or a forward arrow. The whole row
 * reacts to taps, and the text column takes all leftover width so the marker stays at the right
 * edge.
 */
package com.android.ilovepdf.ui.components.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.utils.clickableWithCustomRipple

@Composable
fun SettingSimpleOption(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    showNext: Boolean = true,
    isPremium: Boolean = false,
    subtitle: String? = null
) {
    // Clickable comes before padding, so the touch area and ripple include the padded margin.
    Row(
        modifier = Modifier
            .clickableWithCustomRipple(onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null description makes accessibility services skip the icon; the title text carries
        // the meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = ILovePDFColors.current.icon.primary

        )
        Spacer(Modifier.width(16.dp))
        // Weight 1f gives the column all remaining width, pushing the trailing marker to the end
        // of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.current.title.medium.emphasized
            )
            // When subtitle is null, neither the second Text nor its 4dp top gap is emitted.
            subtitle?.let {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 4.dp),
                    color = ILovePDFColors.current.text.secondary,
                    style = ILovePDFTypography.current.body.medium.regular
                )
            }
        }

        when {
            // The `when` tests isPremium first, so with both flags true only the badge shows; with
            // both false nothing trails the text.
            isPremium -> {
                // Only the badge gets this 8dp gap; the arrow sits directly against the text
                // column.
                Spacer(modifier = Modifier.width(8.dp))
                androidx.compose.foundation.Image(
                    painter = painterResource(R.drawable.ic_premium_round_yellow),
                    contentDescription = "Premium icon",
                    modifier = Modifier.size(24.dp)
                )
            }

            showNext -> {
                Icon(
                    painter = painterResource(R.drawable.ic_config_next_arrow),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(R.color.subtitle_text)
                )
            }
        }
    }
}
@Preview(showBackground = true)
@Composable
fun PreviewHeader() {
    // Both flags are true here, so this preview shows the badge and never the arrow.
    SettingSimpleOption(
        icon =  ImageVector.vectorResource(id = R.drawable.ic_current_membership),
        title = stringResource(id = R.string.current_membership),
        onClick = {},
        showNext = true,
        isPremium = true,
        subtitle = stringResource(id = R.string.free_membership)
    )
}
