/*
 * Shows a modal dialog describing one tool from a ToolUIModel: its icon, premium and favorite
 * badges, title and description. ToolInfoDialog wraps an AlertDialog whose only content is the
 * private InfoContainer, which lays these out top to bottom. The dialog closes through
 * onDismissPressed on a back press or a tap outside it.
 */
package com.android.ilovepdf.ui.components.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.model.ToolUIModel
import com.solsatro.androidbeatkit.icons.BeatKitIcon

@Composable
fun ToolInfoDialog(
    modifier: Modifier = Modifier,
    tool: ToolUIModel,
    onDismissPressed: () -> Unit,
) {
    // With an empty confirmButton and title, and a null dismissButton and icon, the dialog shows
    // no buttons or heading of its own. Everything visible comes from the text slot.
    AlertDialog(
        onDismissRequest = onDismissPressed,
        modifier = modifier,
        confirmButton = {},
        dismissButton = null,
        icon = null,
        title = {},
        text = {
            InfoContainer(
                tool = tool,
                onCloseClick = onDismissPressed
            )
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = ILovePDFColors.current.surface.primary,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    )
}

@Composable
private fun InfoContainer(
    tool: ToolUIModel,
    onCloseClick: () -> Unit
) {
    Box(modifier = Modifier) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title string is resolved once and used twice: as the icon's content description
            // and as the heading text below.
            val title = stringResource(tool.title)

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) lets this box take all the width the badge row leaves free. This
                // keeps the icon at the start and pushes the badges to the end edge.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    Image(
                        painter = painterResource(tool.icon),
                        contentDescription = title,
                        modifier = Modifier.size(32.dp),
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Premium is read from the nested tool.tool, while favorite is read from the
                    // model itself. Tint Unspecified keeps the crown's own colors. The 8dp gap
                    // appears only between badges that are shown, and with neither the row is
                    // empty.
                    if (tool.tool.isPremium) Icon(
                        painter = painterResource(BeatKitIcon.CrownPremium.resId),
                        contentDescription = stringResource(R.string.premium),
                        tint = Color.Unspecified
                    )

                    if (tool.isFavorite) Icon(
                        painter = painterResource(BeatKitIcon.Checkheart.resId),
                        contentDescription = "Favorite",
                        tint = ILovePDFColors.currentPalette.ilovepdf6
                    )
                }

            }

            // xs spacing separates the icon row, the title and the description.
            Spacer(Modifier.size(ILovePDFSpacing.current.xs))

            // Because softWrap is false, a long title is not broken at word boundaries. Text wider
            // than the dialog is cut in the middle with an ellipsis, so its start and end stay
            // visible.
            Text(
                text = title,
                color = ILovePDFColors.current.text.primary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.MiddleEllipsis,
                softWrap = false,
                maxLines = 2,
                style = ILovePDFTypography.body.large.emphasized
            )

            Spacer(Modifier.size(ILovePDFSpacing.current.xs))

            // The description has no line limit, so it wraps and the dialog grows taller to fit
            // it.
            Text(
                text = stringResource(tool.description),
                color = ILovePDFColors.current.text.secondary,
                style = ILovePDFTypography.body.medium.regular
            )
        }
    }
}
