/*
 * Renders one crop-tool option inside a lazy list. invoke picks the option at the given index and
 * passes it to CropPdfActionButton, together with a remembered click callback and the ratio state
 * that all items share.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio

internal class CropPdfBottomItem(
    private val items: List<CropPdfBottomOptions>,
    private val onItemClick: (CropPdfBottomOptions) -> Unit,
    private val availableRatios: List<CropPdfAspectRatio>,
    private val enabledRatios: Set<CropPdfAspectRatio>,
    private val selectedRatio: CropPdfAspectRatio,
    private val onRatioPicked: (CropPdfAspectRatio) -> Unit
) {
    @Composable operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws IndexOutOfBoundsException when index is outside items, so the list's item count
        // must equal items.size.
        val item = items[index]
        // Click handler is remembered per callback and option
        val onClick = remember(onItemClick, item) { { onItemClick(item) } }
        // Every button gets the same ratio list, enabled set, selection and picker callback; only
        // the option and its click handler differ per index.
        CropPdfActionButton(
            options = item,
            onClick = onClick,
            availableRatios = availableRatios,
            enabledRatios = enabledRatios,
            selectedRatio = selectedRatio,
            onRatioPicked = onRatioPicked
        )
    }
}
