/*
 * Lays out adjustment filter buttons in one horizontal strip and picks between a scrolling LazyRow
 * and a fixed Row by comparing the strip's minimum width with the width BoxWithConstraints
 * measures. AdjustmentSelector sizes and arranges the buttons, and AdjustmentItem turns the shared
 * selection and applied adjustment lists into each button's state, shown value and click action.
 * Every button receives the same selection, value and callbacks, so clicking one only reports the
 * filter back and the caller must pass new state in to change what is drawn.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary.SpecificButtonState
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.mapper.adjustmentIcon

/** Horizontal selector showing available adjustment filters. */
@Composable
fun AdjustmentSelector(
    filters: List<AdjustmentFilter>,
    selectedFilter: Pair<AdjustmentFilter, Float>?,
    currentValue: Float,
    appliedAdjustments: List<Pair<AdjustmentFilter, Float>>,
    onFilterSelected: (AdjustmentFilter) -> Unit,
    onResetFilter: (AdjustmentFilter) -> Unit,
    centerItems: Boolean = false,
    itemSpacing: Dp = ILovePDFSpacing.current._2xs
) {
    // Supplies the sm padding used both inside the layouts and in the width sums below, so the two
    // stay consistent.
    val spacing = ILovePDFSpacing.current

    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val spacingPx = itemSpacing
        // Minimum width if every button had its 88dp floor, plus gaps and padding on both sides;
        // with no filters the gap count is clamped to 0. For example, with 5 filters, 8dp gaps and
        // 16dp sm this is 440 + 32 + 32 = 504dp.
        val totalContentWidth =
            (ADJUSTMENT_BUTTON_MIN_WIDTH * filters.size) + (spacingPx * (filters.size - 1).coerceAtLeast(0)) + (spacing.sm * 2)

        // Divides the free width so that four and a half buttons fit on screen, but never below
        // 88dp; for example, on a 400dp box with the values above, (400 - 16 - 32) / 4.5 ≈ 78dp,
        // which is raised to 88dp.
        val scrollableItemWidth =
            ((maxWidth - spacing.sm - (spacingPx * 4)) / VISIBLE_SCROLL_ITEMS)
                .coerceAtLeast(ADJUSTMENT_BUTTON_MIN_WIDTH)

        // Scrolling is used only when the buttons cannot all fit at their minimum width, as in the
        // 504dp-on-400dp case above.
        if (totalContentWidth > maxWidth) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing.sm),
                contentPadding = PaddingValues(horizontal = spacing.sm),
                horizontalArrangement = Arrangement.spacedBy(spacingPx),
                verticalAlignment = Alignment.Top
            ) {
                // Uses each filter's tag as the item key, so tags must be unique within the list,
                // because Compose rejects duplicate keys in a lazy list.
                items(
                    count = filters.size,
                    key = { filters[it].tag }) { index ->
                    AdjustmentItem(
                        modifier = Modifier.wrapContentWidth(),
                        buttonModifier = Modifier.width(scrollableItemWidth),
                        filter = filters[index],
                        selectedFilter = selectedFilter,
                        currentValue = currentValue,
                        appliedAdjustments = appliedAdjustments,
                        onFilterSelected = onFilterSelected,
                        onResetFilter = onResetFilter
                    )
                }
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing.sm, vertical = spacing.sm),
                horizontalArrangement = if (centerItems) {
                    Arrangement.spacedBy(spacingPx, Alignment.CenterHorizontally)
                } else {
                    Arrangement.spacedBy(spacingPx)
                },
                verticalAlignment = Alignment.Top
            ) {
                // When not centred, each item gets an equal weight and its button fills it, so the
                // buttons share the row width evenly; when centred, each stays at 88dp.
                filters.forEach { filter ->
                    AdjustmentItem(
                        modifier = if (centerItems) Modifier.wrapContentWidth() else Modifier.weight(1f),
                        buttonModifier = if (centerItems) {
                            Modifier.width(ADJUSTMENT_BUTTON_MIN_WIDTH)
                        } else {
                            Modifier.fillMaxWidth()
                        },
                        filter = filter,
                        selectedFilter = selectedFilter,
                        currentValue = currentValue,
                        appliedAdjustments = appliedAdjustments,
                        onFilterSelected = onFilterSelected,
                        onResetFilter = onResetFilter
                    )
                }
            }
        }
    }
}

@Composable
private fun AdjustmentItem(
    modifier: Modifier = Modifier,
    buttonModifier: Modifier = Modifier,
    filter: AdjustmentFilter,
    selectedFilter: Pair<AdjustmentFilter, Float>?,
    currentValue: Float,
    appliedAdjustments: List<Pair<AdjustmentFilter, Float>>,
    onFilterSelected: (AdjustmentFilter) -> Unit,
    onResetFilter: (AdjustmentFilter) -> Unit
) {
    // A filter counts as selected only when it equals the first element of the selected pair; a
    // null selection selects nothing.
    val isSelectedForAdjust = selectedFilter?.let { it.first == filter } ?: false
    val isAdjusted = appliedAdjustments.any { it.first == filter }
    // Being selected takes priority over having an applied adjustment, so a filter that is both is
    // shown as Entered.
    val buttonState = when {
        isSelectedForAdjust -> SpecificButtonState.Entered
        isAdjusted -> SpecificButtonState.Focused
        else -> SpecificButtonState.Default
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        ILovePDFBeatKitLibrary.SpecificButton(
            title = filter.name.asString(),
            icon = adjustmentIcon(filter.tag),
            state = buttonState,
            modifier = buttonModifier,
            displayValue = if (buttonState == SpecificButtonState.Entered) {
                // Shows the slider value only on the Entered button, rounded to a whole number, so
                // 12.6 is shown as 13.
                currentValue.roundToInt().toString()
            } else {
                null
            },
            onClick = {
                if (isSelectedForAdjust) {
                    // Clicking the already selected filter asks for a reset instead of selecting
                    // it again.
                    onResetFilter(filter)
                } else {
                    onFilterSelected(filter)
                }
            }
        )

    }
}

/**
 * Floor for every button's width in all three layouts and the unit used to decide whether
 * scrolling is needed.
 */
private val ADJUSTMENT_BUTTON_MIN_WIDTH = 88.dp
/**
 * Number of button widths the scroll width is divided by; the half item is part of that count.
 */
private const val VISIBLE_SCROLL_ITEMS = 4.5f
