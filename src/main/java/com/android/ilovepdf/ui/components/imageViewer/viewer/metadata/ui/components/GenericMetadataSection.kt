/*
 * Renders one metadata group as a titled section. A header Text shows the group title, then a Card
 * lists every key/value entry of group.items as a MetadataRow, with dividers between rows.
 * MetadataRow places a key label and its value at opposite ends of a full-width row. Colors,
 * typography and spacing are read from the ILovePDF theme locals through .current when each
 * composable runs.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.FileMetadataViewModel

@Composable
fun GenericMetadataSection(
    group: FileMetadataViewModel.MetadataGroup
) {
    Column {
        // Section header
        Text(
            text = group.title,
            style = ILovePDFTypography.current.body.large.emphasized,
            color = ILovePDFColors.current.text.primary,
            modifier = Modifier.padding(vertical = ILovePDFSpacing.current._2xs)
        )

        // Metadata items
        Card(
            colors = CardDefaults.cardColors(
                containerColor = ILovePDFColors.current.surface.secondary
            )
        ) {
            Column(
                modifier = Modifier.padding(ILovePDFSpacing.current.xs)
            ) {
                // Walks the map's entries in the map's own iteration order and splits each into
                // key and value. An empty map gives a padded card with no rows and no dividers.
                group.items.entries.forEachIndexed { index, (key, value) ->
                    MetadataRow(key, value)

                    // Draws a divider only between rows and never after the last one. For example,
                    // with 3 items, indices 0 and 1 each get one, which gives 2 dividers.
                    if (index < group.items.size - 1) {
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = ILovePDFColors.current.border.default
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun MetadataRow(key: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // A colon is added after the key. SpaceBetween pushes this label to the start of the row
        // and the value to the end.
        Text(
            text = "$key:",
            style = ILovePDFTypography.current.body.medium.regular,
            color = ILovePDFColors.current.text.secondary
        )
        Text(
            text = value,
            style = ILovePDFTypography.current.label.medium.emphasized,
            color = ILovePDFColors.current.text.primary
        )
    }
}
