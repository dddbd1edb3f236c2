/*
 * Renders one aspect-ratio chip per lazy-grid cell, centred in a Box. The chip is enabled when its
 * ratio appears in enabledRatios and selected when it equals selectedRatio. Its colours are read
 * from the current ILovePDFColors theme.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors

private class CropPdfAspectRatioGridItem(
    private val items: List<CropPdfAspectRatio>,
    private val enabledRatios: Set<CropPdfAspectRatio>,
    private val selectedRatio: CropPdfAspectRatio,
    private val onRatioPicked: (CropPdfAspectRatio) -> Unit,
) {
    @Composable
    fun LazyGridItemScope.Item(index: Int) {
        // Throws if index is outside items.
        val ratio = items[index]
        Box(
            contentAlignment = Alignment.Center,
        ) {
            val enabled = ratio in enabledRatios
            val selected = ratio == selectedRatio
            // The click lambda is remembered with onRatioPicked and ratio as keys, so the chip
            // gets the same instance across recompositions until either one changes.
            val onClick = remember(onRatioPicked, ratio) { { onRatioPicked(ratio) } }
            CropPdfAspectRatioChip(
                ratio = ratio,
                isEnabled = enabled,
                isSelected = selected,
                onClick,
                ILovePDFColors.current.surface.tertiary,
                ILovePDFColors.current.border.invert,
                ILovePDFColors.current.text.primary,
            )
        }
    }
}
