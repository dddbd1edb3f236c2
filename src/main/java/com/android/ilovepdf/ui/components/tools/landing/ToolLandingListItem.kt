/*
 * Two rows for the tools landing list: a clickable row for one tool and a header row for a
 * section. Both lay out their children in a Row, spaced by the theme's small spacing and centred
 * vertically, and take their colours and text styles from the app theme. The header shows each of
 * its two texts only when the SectionTitle has the matching string resource.
 */
package com.android.ilovepdf.ui.components.tools.landing

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.badge.NewBadge
import com.android.ilovepdf.ui.model.SectionTitle

/**
 * One tool row of the list view: icon, title and, for new tools, the new badge.
 */
@Composable
fun ToolLandingListItem(
    title: String,
    icon: Int,
    isNew: Boolean,
    onClick: () -> Unit,
) {
    // The whole padded row is the tap target, because clickable is applied before padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = ILovePDFSpacing.current.sm),
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title is also the icon's content description, so screen readers announce the tool
        // name for the icon too.
        Image(painter = painterResource(id = icon), contentDescription = title, modifier = Modifier.size(24.dp))
        // With weight and fill = false, a short title takes only its own width and the badge sits
        // right after it, while a long title shrinks instead of pushing the badge out of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f, fill = false),
            color = ILovePDFColors.current.text.primary,
            style = ILovePDFTypography.body.large.regular,
        )
        // The badge is added only for new tools, so other rows hold just the icon and the title.
        if (isNew) NewBadge()
    }
}

/**
 * The title of a tool section, with its badge text when the section has one.
 */
@Composable
fun ToolLandingListSectionHeader(
    item: SectionTitle,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    // The caller's contentPadding is applied after the caller's modifier, so any size or
    // background set there includes the padding.
    Row(
        modifier = modifier.padding(contentPadding),
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null title resource leaves out the title, so the row may hold only the badge text or
        // nothing at all.
        item.titleRes?.let {
            Text(
                text = stringResource(it),
                color = ILovePDFColors.current.text.title,
                style = ILovePDFTypography.title.large.emphasized,
            )
        }
        // The badge text follows the title in the same row, spaced by the theme's small spacing.
        item.badgeTextRes?.let {
            Text(
                text = stringResource(it),
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.label.medium.emphasized,
            )
        }
    }
}
