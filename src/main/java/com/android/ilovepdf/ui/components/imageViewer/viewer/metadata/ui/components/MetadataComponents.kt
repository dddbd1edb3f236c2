/*
 * Small Compose building blocks for a metadata panel: a themed heading text, a full-width bordered
 * card that sets a default text color and style for its content, and a row that shows one value
 * beside an optional trailing slot. ValueRow can be placed inside InfoCard content, but it sets
 * its own color and style, so the card's defaults do not reach its value text.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

@Composable
internal fun SectionTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(bottom = ILovePDFSpacing.current._2xs),
        color = ILovePDFColors.current.text.primary,
        style = ILovePDFTypography.body.large.emphasized,
    )
}

@Composable
internal fun InfoCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val colors = ILovePDFColors.current
    val typography = ILovePDFTypography.current
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ILovePDFRadius.current.s),
        colors = CardDefaults.cardColors(containerColor = colors.surface.primary),
        border = BorderStroke(1.dp, colors.border.default),
    ) {
        // Children that omit color or style, such as a plain Text, take this content color and
        // label style instead.
        CompositionLocalProvider(
            LocalContentColor provides colors.text.primary,
            LocalTextStyle provides typography.label.large.regular,
        ) {
            content()
        }
    }
}

/**
 * With the default maxLines of 1, a long value stays on one line and ends in an ellipsis.
 */
@Composable
internal fun ValueRow(
    value: String,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null,
    maxLines: Int = 1,
    ) {
    val current = ILovePDFTypography.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text all width the trailing content leaves, so long values are cut
        // off rather than pushing the trailing slot out of the row. The explicit color and style
        // override the LocalContentColor and LocalTextStyle that an enclosing InfoCard provides.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = current.body.medium.regular
        )
        // When trailing is null nothing is added, and the text fills the whole row.
        trailing?.invoke()
    }
}
