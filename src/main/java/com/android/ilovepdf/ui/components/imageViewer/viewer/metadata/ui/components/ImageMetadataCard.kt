/*
 * Renders a card that shows an image file's metadata from one ImageExtraData value. The card has a
 * header with the device name, an optional tappable location and an extension badge, then two
 * summary lines, then a strip of EXIF values in equal-width cells. ImageMetadataCard builds the
 * layout and hands the bottom strip to ExifStrip. The only interaction is the location text, which
 * calls onMapClick. A mock value and a preview composable render the card with sample data for the
 * Compose tooling preview.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.FileMetadataViewModel

/**
 * Reads all colours, spacing, radius and type from the ILovePDF composition locals. onMapClick can
 * only fire when locationName is non-null, because that is the only clickable element.
 */
@Composable
fun ImageMetadataCard(
    extra: FileMetadataViewModel.ImageExtraData,
    onMapClick: () -> Unit
) {
    val colors = ILovePDFColors.current
    // The semantic colour set is used for text and borders, while the raw palette is used only for
    // the extension badge.
    val palette = ILovePDFColors.currentPalette
    val typography = ILovePDFTypography.current

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ILovePDFRadius.current.s),
        color = colors.surface.secondary
    ) {
        Column {
            // The bottom padding is _2xs instead of sm, so the header sits closer to the divider
            // below it than to the card's top edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = ILovePDFSpacing.current.sm, top = ILovePDFSpacing.current.sm, end = ILovePDFSpacing.current.sm, bottom = ILovePDFSpacing.current._2xs),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) lets the badge be measured at its natural width first, and this
                // column takes whatever width is left. A long device name therefore wraps instead
                // of pushing the badge out of the row.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = extra.deviceName,
                        color = colors.text.primary,
                        style = typography.label.large.emphasized
                    )
                    // When locationName is null, both the spacer and the text are left out, so the
                    // header shrinks to the device name alone and no clickable area exists.
                    if (extra.locationName != null) {
                        Spacer(modifier = Modifier.height(ILovePDFSpacing.current._4xs))
                        // No colour is set here, so the text takes the content colour supplied by
                        // the enclosing Surface. The click target covers only the text's own
                        // bounds, and a long location is cut to one line with an ellipsis.
                        Text(
                            text = extra.locationName,
                            modifier = Modifier.clickable { onMapClick() },
                            style = typography.label.small.regular,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

                // The start padding keeps a _2xs gap between the badge and the text column.
                Surface(
                    modifier = Modifier.padding(start = ILovePDFSpacing.current._2xs),
                    shape = RoundedCornerShape(size = 6.dp),
                    color = palette.feedbackInfo3
                ) {
                    Text(
                        text = extra.extension,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        color =  palette.grey12,
                        style = typography.label.medium.emphasized
                    )
                }
            }

            HorizontalDivider(
                thickness = 1.dp,
                color = colors.border.default
            )

            // This xs spacer and the one after the summary column frame the two summary lines
            // symmetrically, on top of the column's own _4xs vertical padding.
            Spacer(modifier = Modifier.height(ILovePDFSpacing.current.xs))

            Column(
                modifier = Modifier.padding(horizontal = ILovePDFSpacing.current.sm, vertical = ILovePDFSpacing.current._4xs)
            ) {
                Text(
                    text = extra.technicalSummary,
                    color = colors.text.primary,
                    style = typography.label.large.regular
                )
                Spacer(modifier = Modifier.height(ILovePDFSpacing.current._4xs))
                Text(
                    text = extra.resolutionSummary,
                    color = colors.text.primary,
                    style = typography.label.large.regular
                )
            }

            Spacer(modifier = Modifier.height(ILovePDFSpacing.current.xs))

            HorizontalDivider(
                thickness = 1.dp,
                color = colors.border.default
            )

            // The strip adds its own xs vertical padding, so no spacer follows the last divider.
            ExifStrip(items = extra.exifStrip)
        }
    }
}

/**
 * Each value gets an equal-weight cell. The 1dp separators have no weight, so they are measured
 * first and the cells split what remains. For example, four items give four equal cells and three
 * separators. An empty list still draws a row of padding height. Cell text is limited to one line
 * with no ellipsis set.
 */
@Composable
private fun ExifStrip(items: List<String>) {
    val colors = ILovePDFColors.current
    val typography = ILovePDFTypography.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ILovePDFSpacing.current.xs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        items.forEachIndexed { index, text ->
            // Celda con peso igual para todas
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = ILovePDFSpacing.current._2xs),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color =  colors.text.primary,
                    style = typography.label.medium.regular,
                    maxLines = 1,
                )
            }

            // Separador vertical entre celdas
            if (index < items.size - 1) {
                // A separator is drawn only after an item that is not the last, so none appears
                // with a single item.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(ILovePDFSpacing.current.sm)
                        .background(colors.border.default)
                )
            }
        }
    }
}

/**
 * Sample values used only by the preview. The card never reads locationCoords.
 */
internal val mockImageExtraData = FileMetadataViewModel.ImageExtraData(
    deviceName = "Pixel 7 Pro",
    extension = "JPG",
    locationName = "Barcelona, España",
    locationCoords = "41.3851,2.1734",
    technicalSummary = "ISO 100 · f/1.8 · 1/125s",
    resolutionSummary = "3024 × 4032",
    exifStrip = listOf("f/1.8", "ISO 100", "1/125s", "12MP")
)

/**
 * The card is wrapped in MaterialTheme, and a no-op map callback is passed so that tapping the
 * location does nothing in the preview.
 */
@Composable
@Preview(showBackground = true)
fun PreviewImageMetadataCard() {
    MaterialTheme {
        ImageMetadataCard(
            extra = mockImageExtraData,
            onMapClick = {}
        )
    }
}
