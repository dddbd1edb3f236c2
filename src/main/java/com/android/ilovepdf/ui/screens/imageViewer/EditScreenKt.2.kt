package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.EditorPage
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButton
import kotlin.collections.getOrNull
import kotlin.collections.lastIndex
import kotlin.ranges.coerceIn

// Alert dialog shown from EditScreenDialogs, with an accept and a close action.
@Composable
private fun EditScreenAlertDialog(
    onDismiss: () -> Unit,
    onAccept: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            BeatKitButton.textPrimary.sm.IconOff(
                stringResource(R.string.accept),
                onAccept
            )
        },
        dismissButton = {
            BeatKitButton.textPrimary.sm.IconOff(
                stringResource(R.string.img_viewer_close),
                onDismiss
            )
        },
        title = {
        },
        text = {
        },
        shape = RoundedCornerShape(ILovePDFRadius.current.m),
        containerColor = ILovePDFColors.current.surface.primary
    )
}

/**
 * In right-to-left layouts the swipe directions swap, so swipes follow the reading order.
 */
private fun filterStepForSwipeLeft(layoutDirection: LayoutDirection): FilterStep {
    return if (layoutDirection == LayoutDirection.Rtl) FilterStep.Previous else FilterStep.Next
}

private fun filterStepForSwipeRight(layoutDirection: LayoutDirection): FilterStep {
    return if (layoutDirection == LayoutDirection.Rtl) FilterStep.Next else FilterStep.Previous
}

// Returns null when the step would stay on the currently selected filter.
private fun List<ImageFilter>.adjacentFilter(
    selectedFilter: ImageFilter?,
    step: FilterStep
): ImageFilter? {
    // Guards the empty list too: there lastIndex is -1, so coerceIn(0, -1) would throw. With a
    // single filter there is nowhere to move.
    if (size <= 1) return null
    val currentIndex = selectedFilterIndex(selectedFilter)
    // Steps clamp at both ends instead of wrapping. With 3 filters and index 2, Next gives 3,
    // clamped to 2, which equals the current index, so null is returned.
    val targetIndex = when (step) {
        FilterStep.Previous -> currentIndex - 1
        FilterStep.Next -> currentIndex + 1
    }.coerceIn(0, lastIndex)
    return getOrNull(targetIndex)?.takeUnless { targetIndex == currentIndex }
}

// Falls back to the "none" filter, then to the first one.
private fun List<ImageFilter>.selectedFilterIndex(selectedFilter: ImageFilter?): Int {
    // A null selection counts as the "none" filter.
    val selectedKey = selectedFilter?.key ?: "none"
    // indexOfFirst returns -1 when nothing matches, so an unknown key falls back to "none" and
    // then to index 0.
    return indexOfFirst { filter -> filter.key == selectedKey }
        .takeIf { index -> index >= 0 }
        ?: indexOfFirst { filter -> filter.key == "none" }.takeIf { index -> index >= 0 }
        ?: 0
}

private fun EditorPage.toPagerIndex(): Int {
    // This when is exhaustive, so a new EditorPage value must be given an index here.
    return when (this) {
        EditorPage.BASIC -> BASIC_INDEX
        EditorPage.ADJUST -> ADJUST_INDEX
        EditorPage.FILTERS -> FILTERS_INDEX
        EditorPage.DRAW -> DRAW_INDEX
        EditorPage.TOOLS -> TOOLS_INDEX
        EditorPage.MORE -> MORE_INDEX
    }
}

private fun EditorPage.supportsCompare(): Boolean {
    return when (this) {
        EditorPage.BASIC,
        EditorPage.DRAW,
        EditorPage.MORE -> false
        EditorPage.ADJUST,
        EditorPage.FILTERS,
        EditorPage.TOOLS -> true
    }
}

/**
 * Each page needs its own index from 0 to 5.
 */
private const val BASIC_INDEX = 0
private const val ADJUST_INDEX = 1
private const val FILTERS_INDEX = 2
private const val DRAW_INDEX = 3
private const val TOOLS_INDEX = 4
private const val MORE_INDEX = 5
