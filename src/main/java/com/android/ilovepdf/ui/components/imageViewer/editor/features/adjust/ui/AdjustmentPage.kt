/*
 * Renders the adjust controls of an image editor and turns taps and slider drags into two kinds of
 * callback: a selection change (`onSelectedAdjustmentChange`) and a value change
 * (`onAdjustmentChange`). `AdjustmentPage` picks one of two private layouts. The pager layout
 * shows a filter selector row above a horizontally paged slider. The side-pane layout shows one
 * button and slider row per filter. The caller owns all editing state (selection, applied values,
 * `canRevert`), while these composables keep only pager or scroll state and a coroutine scope.
 * Value changes are launched on that scope through small suspend helpers. These pass true for
 * in-progress drag values and false for committed values and resets.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.common.components.slider.ILovePDFTickMarksSlider
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.mapper.adjustmentIcon
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Adjust panel; [layoutStyle] chooses between the pager layouts (default or centered)
 * and the side pane layout.
 *
 * One filter can be selected at a time. [selectedAdjustment] is the selected filter and
 * its current value; selecting or unselecting is reported through [onSelectedAdjustmentChange].
 */
@Suppress("LongMethod")
@Composable
fun AdjustmentPage(
    adjustmentFilters: List<AdjustmentFilter>,
    canRevert: Boolean,
    appliedAdjustments: List<Pair<AdjustmentFilter, Float>>,
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    selectedAdjustment: Pair<AdjustmentFilter, Float>? = null,
    onSelectedAdjustmentChange: (Pair<AdjustmentFilter, Float>?) -> Unit = {},
    modifier: Modifier = Modifier,
    layoutStyle: AdjustmentPageLayoutStyle = AdjustmentPageLayoutStyle.Default,
) {
    // When nothing can be reverted any more, clear the selection.
    LaunchedEffect(canRevert) {
        // The effect runs on first composition and again each time `canRevert` changes, so a page
        // that starts with `canRevert` false clears any incoming selection at once.
        if (!canRevert) {
            onSelectedAdjustmentChange(null)
        }
    }

    // Default and `CenteredSinglePane` both use `DefaultLayout` and differ only in
    // `hasPageSlider`, which switches to the centred, width-capped arrangement.
    when (layoutStyle) {
        AdjustmentPageLayoutStyle.Default -> DefaultLayout(
            adjustmentFilters = adjustmentFilters,
            selectedAdjustment = selectedAdjustment,
            appliedAdjustments = appliedAdjustments,
            onFilterSelected = onSelectedAdjustmentChange,
            onAdjustmentChange = onAdjustmentChange,
            modifier = modifier,
            hasPageSlider = false,
        )

        AdjustmentPageLayoutStyle.CenteredSinglePane -> DefaultLayout(
            adjustmentFilters = adjustmentFilters,
            selectedAdjustment = selectedAdjustment,
            appliedAdjustments = appliedAdjustments,
            onFilterSelected = onSelectedAdjustmentChange,
            onAdjustmentChange = onAdjustmentChange,
            modifier = modifier,
            hasPageSlider = true,
        )
        // The side pane has no pager; it lists every filter with its own slider, so no page
        // syncing is involved.
        AdjustmentPageLayoutStyle.SidePane -> SidePaneLayout(
            adjustmentFilters = adjustmentFilters,
            selectedAdjustment = selectedAdjustment,
            appliedAdjustments = appliedAdjustments,
            onFilterSelected = onSelectedAdjustmentChange,
            onAdjustmentChange = onAdjustmentChange,
            modifier = modifier,
        )
    }
}

/**
 * A selector row on top and, while a filter is selected, a pager with one slider per filter below
 * it; the pager page follows the selection.
 */
@Suppress("LongMethod")
@Composable
private fun DefaultLayout(
    adjustmentFilters: List<AdjustmentFilter>,
    selectedAdjustment: Pair<AdjustmentFilter, Float>?,
    appliedAdjustments: List<Pair<AdjustmentFilter, Float>>,
    onFilterSelected: (Pair<AdjustmentFilter, Float>?) -> Unit,
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    modifier: Modifier,
    hasPageSlider: Boolean,
) {
    // This scope is tied to this composable's lifetime, so callbacks launched from the slider or
    // selector are cancelled if the layout leaves composition.
    val scope = rememberCoroutineScope()

    // `pageCount` is a lambda, so the pager picks up a new filter list size on recomposition
    // without recreating its state.
    val pagerState = rememberPagerState(
        pageCount = { adjustmentFilters.size },
    )

    // The pager slider shows the selected filter's value.
    val selectedValue = selectedAdjustment?.second ?: 0f
    // `selectedFilter` alone keys the sync effect below, so value changes while dragging do not
    // restart it or scroll the pager.
    val selectedFilter = selectedAdjustment?.first

    // Keep the pager in sync: selecting a tool from the row jumps to its page.
    LaunchedEffect(selectedFilter) {
        // `indexOf` matches by equality; a selected filter missing from `adjustmentFilters` gives
        // -1 and the pager stays where it is.
        selectedAdjustment?.let { selectedPair ->
            val index = adjustmentFilters.indexOf(selectedPair.first)
            if (index >= 0) pagerState.scrollToPage(index)
        }
    }

    // With the page slider the content is centred horizontally; otherwise it hugs the start edge.
    val boxAlignment = if (hasPageSlider) Alignment.TopCenter else Alignment.TopStart

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = boxAlignment,
    ) {
        // In the centred style the column takes 72% of the width but never more than 560dp; for
        // example, on a 1000dp-wide box it is 560dp, and on a 600dp box it is 432dp.
        Column(
            modifier = Modifier
                .then(
                    if (hasPageSlider)
                        Modifier
                            .fillMaxWidth(0.72f)
                            .widthIn(max = 560.dp)
                    else Modifier.fillMaxWidth(),
                ),
        ) {
            // This value is passed to the selector as its item spacing, so the centred style
            // spaces items 20dp apart while the default uses the theme's `_2xs` spacing.
            val cardHorizontalPadding = if (hasPageSlider) 20.dp else ILovePDFSpacing.current._2xs

            AdjustmentSelector(
                filters = adjustmentFilters,
                selectedFilter = selectedAdjustment,
                currentValue = selectedValue,
                appliedAdjustments = appliedAdjustments,
                onFilterSelected = { filter ->
                    // Select the tool with its applied value, or its default when none is applied.
                    val remembered = appliedAdjustments.find { it.first == filter }
                    onFilterSelected(remembered ?: (filter to filter.defaultValue))
                },
                onResetFilter = { filter ->
                    onFilterSelected(null)
                    scope.launch {
                        // Selection is cleared first, then the reset to the filter's default is
                        // sent as a committed (false) change without checking whether the value
                        // was already at default.
                        notifyFilterDeselected(onAdjustmentChange, filter)
                    }
                },
                centerItems = hasPageSlider,
                itemSpacing = cardHorizontalPadding,
            )

            // The slider area slides in from below by its full height when a filter is selected
            // and slides back out when the selection is cleared to null.
            AnimatedVisibility(
                visible = selectedAdjustment != null,
                enter = slideInVertically(initialOffsetY = { it }),
                exit = slideOutVertically(targetOffsetY = { it }),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // The pager is narrower (78%) than the column in the centred style, so the
                    // slider sits inset under the selector row.
                    HorizontalPager(
                        state = pagerState,
                        modifier = if (hasPageSlider)
                            Modifier.fillMaxWidth(0.78f)
                        else Modifier.fillMaxWidth(),
                    ) { page ->
                        val filter = adjustmentFilters[page]
                        // Each page uses its own filter's range and default, but `currentValue`
                        // comes from the selection, so the slider shows the selected filter's
                        // value on whichever page is composed.
                        ILovePDFTickMarksSlider(
                            modifier = Modifier.fillMaxWidth(),
                            minValue = filter.minValue,
                            maxValue = filter.maxValue,
                            defaultValue = filter.defaultValue,
                            currentValue = selectedValue,
                            onValueChanged = { value ->
                                scope.launch {
                                    // Each drag step may re-select this page's filter with the new
                                    // value, then sends it as a preview (true).
                                    notifyPagerValueChanged(
                                        selectedAdjustment = selectedAdjustment,
                                        value = value,
                                        filter = filter,
                                        onFilterSelected = onFilterSelected,
                                        onAdjustmentChange = onAdjustmentChange,
                                    )
                                }
                            },
                            onValueChangeFinished = { finalValue ->
                                scope.launch {
                                    // On release, the final value is selected if needed and then
                                    // committed (false).
                                    notifyPagerValueChangeFinished(
                                        selectedAdjustment = selectedAdjustment,
                                        finalValue = finalValue,
                                        filter = filter,
                                        onFilterSelected = onFilterSelected,
                                        onAdjustmentChange = onAdjustmentChange,
                                    )
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * One row per filter, each with a button and a slider. The shown value is the applied value or the
 * filter's default. Selection is tracked separately from whether the value differs from default.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
private fun SidePaneLayout(
    adjustmentFilters: List<AdjustmentFilter>,
    selectedAdjustment: Pair<AdjustmentFilter, Float>?,
    appliedAdjustments: List<Pair<AdjustmentFilter, Float>>,
    onFilterSelected: (Pair<AdjustmentFilter, Float>?) -> Unit,
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    modifier: Modifier,
) {
    // Spacing tokens are read once here and reused for padding and row gaps.
    val scope = rememberCoroutineScope()
    val spacing = ILovePDFSpacing.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = spacing.sm,
                vertical = spacing.md,
            ),
        verticalArrangement = Arrangement.spacedBy(spacing.xl),
    ) {
        // Rows follow the order of `adjustmentFilters`; the whole column scrolls vertically when
        // the rows exceed the available height.
        adjustmentFilters.forEach { filter ->
            val value = appliedAdjustments
                .find { it.first == filter }?.second ?: filter.defaultValue
            // Exact float comparison: an applied value of 0.0001 against a default of 0 counts as
            // modified.
            val isDefault = value == filter.defaultValue
            val isModified = !isDefault
            // Selection compares only the filter, not the value, so a row stays selected while its
            // slider value changes.
            val isSelected = selectedAdjustment?.first == filter

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.width(96.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    ILovePDFBeatKitLibrary.SpecificButton(
                        title = filter.name.asString(),
                        icon = adjustmentIcon(filter.tag),
                        state = when {
                            // Selection takes precedence over modification: a filter applied at 30
                            // shows Entered while selected and Focused otherwise, and one at its
                            // default shows Default when unselected.
                            isSelected -> ILovePDFBeatKitLibrary.SpecificButtonState.Entered
                            // The selected button also shows the value rounded to an integer, so
                            // 12.6 is displayed as "13".
                            !isDefault -> ILovePDFBeatKitLibrary.SpecificButtonState.Focused
                            else -> ILovePDFBeatKitLibrary.SpecificButtonState.Default
                        },
                        displayValue = if (isSelected) value.roundToInt().toString() else null,
                        onClick = {
                            if (isSelected) {
                                // Tapping the already-selected button deselects it and resets the
                                // filter. `isModified` is captured from this composition, so a
                                // filter already at its default sends no change.
                                onFilterSelected(null)
                                scope.launch {
                                    notifyFilterReset(isModified, onAdjustmentChange, filter)
                                }
                            } else {
                                // Tapping another filter selects it with its applied value or
                                // default and sends no value change; a previous selection is
                                // replaced, not reset.
                                onFilterSelected(filter to value)
                            }
                        },
                    )
                }

                // The slider takes the row width left after the 96dp button box and the 24dp gap.
                ILovePDFTickMarksSlider(
                    modifier = Modifier.weight(1f),
                    minValue = filter.minValue,
                    maxValue = filter.maxValue,
                    defaultValue = filter.defaultValue,
                    currentValue = value,
                    onValueChangeStarted = {
                        onFilterSelected(filter to value)
                    },
                    onValueChanged = { changedValue ->
                        onFilterSelected(filter to changedValue)
                        scope.launch {
                            // Selection is reported synchronously before the preview is launched,
                            // so the caller sees the row selected even while the value change is
                            // still pending.
                            notifyValueChanged(onAdjustmentChange, filter, changedValue)
                        }
                    },
                    onValueChangeFinished = { finalValue ->
                        onFilterSelected(filter to finalValue)
                        scope.launch {
                            // The final value is committed with false, turning the last preview
                            // into a lasting change.
                            notifyValueChangeFinished(onAdjustmentChange, filter, finalValue)
                        }
                    },
                )
            }
        }
    }
}

// Tapping the selected card resets its filter to the default value, committed to history.
private suspend fun notifyFilterDeselected(
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    filter: AdjustmentFilter,
) {
    // Always sends the default as a committed change, whether or not the filter was modified.
    onAdjustmentChange(false, filter to filter.defaultValue)
}

// A reset is committed only when the value differed from the default.
private suspend fun notifyFilterReset(
    isModified: Boolean,
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    filter: AdjustmentFilter,
) {
    // Used by the side pane, where `isModified` is known from the applied list.
    if (isModified) onAdjustmentChange(false, filter to filter.defaultValue)
}

// While dragging (isScrolling true) the value previews without a history entry.
private suspend fun notifyValueChanged(
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    filter: AdjustmentFilter,
    changedValue: Float,
) {
    // True marks a transient value; a false call at the end of the drag commits the value.
    onAdjustmentChange(true, filter to changedValue)
}

// Releasing the slider commits the final value.
private suspend fun notifyValueChangeFinished(
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    filter: AdjustmentFilter,
    finalValue: Float,
) {
    // The same pair shape as the preview call; only the flag differs.
    onAdjustmentChange(false, filter to finalValue)
}

// The pager's slider selects its own filter with the new value, then previews it.
private suspend fun notifyPagerValueChanged(
    selectedAdjustment: Pair<AdjustmentFilter, Float>?,
    value: Float,
    filter: AdjustmentFilter,
    onFilterSelected: (Pair<AdjustmentFilter, Float>?) -> Unit,
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
) {
    // Pair equality checks both the filter and the float, so re-selection is skipped only when
    // neither changed. For example, a selection of (A, 10f) with a drag to 12f re-selects (A,
    // 12f), while another drag event at 10f does not.
    if (selectedAdjustment != filter to value) onFilterSelected(filter to value)
    onAdjustmentChange(true, filter to value)
}

/**
 * Mirrors the drag handler but commits: selection is updated when the pair differs, then the final
 * value is sent with false.
 */
private suspend fun notifyPagerValueChangeFinished(
    selectedAdjustment: Pair<AdjustmentFilter, Float>?,
    finalValue: Float,
    filter: AdjustmentFilter,
    onFilterSelected: (Pair<AdjustmentFilter, Float>?) -> Unit,
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
) {
    // `selectedAdjustment` is the value captured when the slider lambda was created, so the
    // comparison uses the selection from that composition.
    if (selectedAdjustment != filter to finalValue) onFilterSelected(filter to finalValue)
    onAdjustmentChange(false, filter to finalValue)
}
