/*
 * Renders one row of a drag-to-reorder list of text layers, as a composable function object that a
 * lazy list calls once per index. Drag progress lives in three mutable states held outside the
 * row: the dragged row's index, its measured height and the summed vertical offset. Each row works
 * out from that state whether it is the current drop target and, if so, draws a drop indicator
 * above or below itself. When the drag ends, the offset is turned into a row count, the move is
 * reported through onReorder and the drag state is cleared.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.IntSize
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText
import kotlin.math.roundToInt

@Suppress("unused")
private class DraggableLayerItem(
    private val items: List<DrawText>,
    private val displayList: List<DrawText>,
    private val draggingItemIndex: MutableState<Int?>,
    private val draggingItemHeight: MutableFloatState,
    private val draggingOffsetY: MutableFloatState,
    private val activeTextId: String,
    private val onSelectText: (String) -> Unit,
    private val onDeleteText: (String) -> Unit,
    private val onToggleVisibility: (String) -> Unit,
    private val onDuplicateText: (String) -> Unit,
    private val haptic: HapticFeedback,
    private val onReorder: (Int, Int) -> Unit
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Suppress("AssignedValueIsNeverRead")
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Show drop indicator at the computed target position
        val isFirstPosition =
            if (draggingItemIndex.value != null && draggingItemIndex.value != index) {
                // The height is only stored by onSizeChanged while a row is being dragged, so 150
                // stands in until a measurement arrives.
                val rowHeight = if (draggingItemHeight.floatValue > 0) draggingItemHeight.floatValue else 150f
                // For example, an offset of -320 with a height of 150 gives -2.13, which rounds to
                // -2 rows.
                val offsetRows = (draggingOffsetY.floatValue / rowHeight).roundToInt()
                // With the row at index 3 being dragged, 3 + (-2) targets index 1; the result is
                // clamped so it never leaves the display list.
                val currentTarget = (draggingItemIndex.value!! + offsetRows).coerceIn(0, displayList.lastIndex)
                currentTarget == index
            } else {
                false
            }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // An upward drag (negative offset) puts the indicator above the target row.
            if (isFirstPosition && draggingOffsetY.floatValue < 0) {
                DropIndicator()
            }
            val isSelected = item.id == activeTextId

            SwipeableLayerRow(
                item = item,
                isActive = isSelected,
                onSelect = onSelectText,
                onDelete = onDeleteText,
                onToggleVisibility = onToggleVisibility,
                onDuplicate = onDuplicateText,
                onDragStart = { _: Offset ->
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    draggingItemIndex.value = index
                },
                onDrag = { dy -> draggingOffsetY.floatValue += dy },
                onDragStop = {
                    draggingItemIndex.value?.let { fromIdx ->
                        val rowHeight = if (draggingItemHeight.floatValue > 0) draggingItemHeight.floatValue else 150f
                        val offsetRows = (draggingOffsetY.floatValue / rowHeight).roundToInt()
                        // This repeats the target math above, so the drop lands where the
                        // indicator was shown.
                        val toIdx = (fromIdx + offsetRows).coerceIn(0, displayList.lastIndex)
                        if (fromIdx != toIdx) {
                            onReorder(fromIdx, toIdx)
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        }
                    }
                    draggingItemIndex.value = null
                    draggingOffsetY.floatValue = 0f
                },
                onSizeChanged = { size: IntSize ->
                    if (draggingItemIndex.value == index) draggingItemHeight.floatValue = size.height.toFloat()
                }
            )

            // A downward drag puts the indicator below the target row.
            if (isFirstPosition && draggingOffsetY.floatValue > 0) {
                DropIndicator()
            }
        }
    }
}
