/*
 * Lists the apps that can edit an image, either as a horizontal strip of cards or as a vertical
 * list of rows, and opens the chosen app on the current image. MoreSelector picks the layout from
 * layoutStyle, loads each ResolveInfo's icon and label through the package manager, and passes
 * them with a click callback to EditAppCard or EditAppRow. Both branches key items the same way,
 * cache the icon per entry, and emit nothing for an entry whose icon fails to load. A click passes
 * the entry's package name and currentUri to launchEditImageIntent.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.more.ui

import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.android.ilovepdf.extensions.launchEditImageIntent
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing

/**
 * Draws one entry per element of editApps in the chosen layout. An empty list gives an empty row
 * or column.
 */
@Composable
fun MoreSelector(
    editApps: List<ResolveInfo>,
    currentUri: Uri,
    layoutStyle: MoreSelectorLayoutStyle = MoreSelectorLayoutStyle.HorizontalStrip,
) {
    // Read once during composition because the click lambdas and remember blocks run outside
    // composable scope and cannot read LocalContext themselves.
    val context = LocalContext.current
    when (layoutStyle) {
        MoreSelectorLayoutStyle.HorizontalStrip -> {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = ILovePDFSpacing.current._2xs),
                horizontalArrangement =
                    Arrangement.spacedBy(
                        ILovePDFSpacing.current.sm,
                        Alignment.CenterHorizontally,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The key joins the package name and the activity class name, so two activities
                // from one package get different keys. Compose needs lazy keys to be unique, so a
                // list holding the same pair twice would fail here.
                items(
                    items = editApps,
                    key = { "${it.activityInfo.packageName}_${it.activityInfo.name}" },
                ) { resolveInfo ->
                    // Apps whose icon can't be loaded are not shown
                    val icon =
                        remember(resolveInfo) {
                            // The Drawable from loadIcon is turned into a Bitmap and then an
                            // ImageBitmap. remember keyed on resolveInfo means this conversion
                            // runs again only when the entry changes, not on every recomposition.
                            try {
                                resolveInfo.loadIcon(context.packageManager).toBitmap().asImageBitmap()
                            } catch (e: Exception) {
                                // Any exception during loading or conversion becomes null, and the
                                // entry is then skipped below.
                                null
                            }
                        }

                    icon?.let {
                        // The label is read from the package manager each time this item composes,
                        // unlike the icon, which is remembered.
                        EditAppCard(
                            bitmap = it,
                            title = resolveInfo.loadLabel(context.packageManager).toString(),
                            onItemClick = {
                                context.launchEditImageIntent(
                                    resolveInfo.activityInfo.packageName,
                                    currentUri,
                                )
                            },
                        )
                    }
                }
            }
        }

        // The same data as the strip, but it fills the whole available size, uses wider spacing
        // and shows full-width rows instead of fixed-width cards.
        MoreSelectorLayoutStyle.VerticalList -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding =
                    PaddingValues(
                        horizontal = ILovePDFSpacing.current.md,
                        vertical = ILovePDFSpacing.current.sm,
                    ),
                verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.md),
            ) {
                items(
                    items = editApps,
                    key = { "${it.activityInfo.packageName}_${it.activityInfo.name}" },
                ) { resolveInfo ->
                    // Apps whose icon can't be loaded are not shown
                    val icon =
                        remember(resolveInfo) {
                            try {
                                resolveInfo.loadIcon(context.packageManager).toBitmap().asImageBitmap()
                            } catch (e: Exception) {
                                null
                            }
                        }

                    icon?.let {
                        EditAppRow(
                            bitmap = it,
                            title = resolveInfo.loadLabel(context.packageManager).toString(),
                            onItemClick = {
                                context.launchEditImageIntent(
                                    resolveInfo.activityInfo.packageName,
                                    currentUri,
                                )
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * A fixed 92dp-wide tappable card with the icon above a one-line label. clip comes before
 * clickable, so the press ripple stays inside the rounded corners. padding comes after clickable,
 * so the padded area also responds to taps.
 */
@Composable
private fun EditAppCard(
    bitmap: ImageBitmap,
    title: String,
    onItemClick: () -> Unit,
) {
    // The primary color is read once and used for the label text.
    val primary = MaterialTheme.colorScheme.primary
    Column(
        modifier =
            Modifier
                .clip(RoundedCornerShape(ILovePDFRadius.current.xs))
                .width(92.dp)
                .clickable(onClick = onItemClick)
                .padding(
                    start = 0.dp,
                    top = ILovePDFSpacing.current.xs,
                    end = 0.dp,
                    bottom = ILovePDFSpacing.current.sm,
                ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // padding is applied before size, so the sm spacing sits around a _2xl-sized icon, and the
        // circular clip then applies only to that inner icon area.
        Image(
            bitmap = bitmap,
            contentDescription = title,
            modifier =
                Modifier
                    .padding(
                        horizontal = ILovePDFSpacing.current.sm,
                        vertical = ILovePDFSpacing.current.sm,
                    ).size(ILovePDFSpacing.current._2xl)
                    .clip(CircleShape),
        )

        Spacer(modifier = Modifier.size(ILovePDFSpacing.current.sm))

        // One line with an ellipsis keeps long app names inside the 92dp card width.
        Text(
            text = title,
            color = primary,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * A full-width tappable row with the icon followed by the label. The vertical padding is added
 * after clickable, so it stays inside the touch area.
 */
@Composable
private fun EditAppRow(
    bitmap: ImageBitmap,
    title: String,
    onItemClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onItemClick)
                .padding(horizontal = 0.dp, vertical = ILovePDFSpacing.current._2xs),
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a fixed 44dp size and is clipped to a circle, whatever the size of the
        // app's own drawable.
        Image(
            bitmap = bitmap,
            contentDescription = title,
            modifier =
                Modifier
                    .size(44.dp)
                    .clip(CircleShape),
        )

        // There is no textAlign here, so the label is start-aligned next to the icon and is cut
        // with an ellipsis when it runs past the row width.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
