/*
 * Renders a scrollable, height-capped list of drawing fonts grouped by category, with a localized
 * title above each group. FontPanel groups the incoming list, then emits one header item followed
 * by one row per font in that category. Tapping a row passes that font to onFontSelected, and a
 * row is highlighted when its id equals selectedFontId. FontCategoryHeader only draws the title
 * text.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFont
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFontCategory
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.DrawFontRow

@Composable
fun FontPanel(
    fonts: List<DrawFont>,
    selectedFontId: String,
    maxPanelHeight: Dp,
    onFontSelected: (DrawFont) -> Unit,
    modifier: Modifier = Modifier
) {
    // Grouping reruns only when a different fonts instance arrives. groupBy keeps categories in
    // order of first appearance, so fonts A(serif), B(sans), C(serif) yield serif [A, C] then sans
    // [B].
    val fontsByCategory = remember(fonts) { fonts.groupBy { it.category } }

    // The height is capped at maxPanelHeight, and the inner LazyColumn scrolls whatever does not
    // fit.
    DrawToolPanelContainer(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = maxPanelHeight)
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._4xs),
        ) {
            // LazyColumn keys must be unique across all items, so font ids must not repeat and
            // must not equal any "category_" header key.
            fontsByCategory.forEach { (category, categoryFonts) ->
                item("category_${category.name}") {
                    FontCategoryHeader(category)
                }

                items(
                    items = categoryFonts,
                    key = { it.id }
                ) { font ->
                    DrawFontRow(
                        font = font,
                        isSelected = font.id == selectedFontId,
                        onClick = { onFontSelected(font) }
                    )
                }
            }
        }
    }
}

@Composable
private fun FontCategoryHeader(category: DrawFontCategory) {
    Text(
        text = stringResource(category.titleResId),
        style = ILovePDFTypography.current.label.small.regular,
        color = ILovePDFColors.current.text.secondary,
        modifier = Modifier.padding(
            start = ILovePDFSpacing.current.xs,
            top = ILovePDFSpacing.current.xs,
            bottom = ILovePDFSpacing.current._4xs
        )
    )
}
