/*
 * Renders one aspect-ratio chip per lazy-row position. Enabled and selected state come from the
 * set and option passed in, and the caller supplies the colours instead of the theme.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio

internal class CropPdfAspectRatioStripItem(
    private val items: List<CropPdfAspectRatio>,
    private val enabledRatios: Set<CropPdfAspectRatio>,
    private val selectedOption: CropPdfAspectRatio,
    private val onAspectRatioPicked: (CropPdfAspectRatio) -> Unit,
    private val itemEnabledColor: Color,
    private val itemBorderColor: Color,
    private val itemTextColor: Color,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val ratio = items[index]
        val enabled = ratio in enabledRatios
        val selected = ratio == selectedOption
        // Remembering the click lambda with callback and ratio as keys keeps one instance across
        // recompositions, so the chip sees an unchanged onClick.
        val onClick = remember(onAspectRatioPicked, ratio) { { onAspectRatioPicked(ratio) } }
        CropPdfAspectRatioChip(
            ratio = ratio,
            isEnabled = enabled,
            isSelected = selected,
            onClick,
            itemEnabledColor,
            itemBorderColor,
            itemTextColor,
        )
    }
}
