package com.pspdfkit.compose.toolbar.composables

import com.pspdfkit.compose.toolbar.state.ToolbarItem
import com.pspdfkit.compose.toolbar.state.ToolbarItems

import java.util.ArrayList

import kotlinx.collections.immutable.toPersistentList

/**
 * Pure, Compose-free grouping of top toolbar items into primary (rendered) and secondary
 * (overflowed) slots. Parameterized over a width oracle.
 */
public object ToolbarGrouping {
    /**
     * Partitions [items] (filtered to visible ones) greedily in order.
     *
     * - If all visible items fit within [availableWidth]: everything is primary, secondary empty.
     * - Otherwise reserves [overflowButtonWidth]; every item that still fits before the first item
     *   that does not goes primary; all remaining items go secondary in original relative order.
     */
    public fun group(
        items: List<ToolbarItem>,
        availableWidth: Int,
        overflowButtonWidth: Int,
        widthOf: (ToolbarItem) -> Int,
    ): ToolbarItems {
        require(availableWidth >= 0) { "availableWidth must be >= 0, was $availableWidth" }
        require(overflowButtonWidth >= 0) {
            "overflowButtonWidth must be >= 0, was $overflowButtonWidth"
        }

        val visible = items.filter { it.state.isVisible }
        // Hidden items appear in neither primary nor secondary.
        if (visible.isEmpty()) return ToolbarItems.Empty

        // When everything fits, no space is reserved for the overflow button.
        if (visible.sumOf(widthOf) <= availableWidth) {
            return ToolbarItems(visible.toPersistentList())
        }

        // If the overflow button is wider than availableWidth, the budget is negative and every
        // item overflows.
        val budget = availableWidth - overflowButtonWidth
        val primary = ArrayList<ToolbarItem>(visible.size)
        val secondary = ArrayList<ToolbarItem>()
        var used = 0
        // After the first miss, every later item goes secondary even if it would fit. Example:
        // available 100, overflow 20, widths 50/40/30. The budget is 80, 50 is primary, and 40 and
        // 30 both overflow.
        var overflowed = false
        for (item in visible) {
            val w = widthOf(item)
            if (!overflowed && used + w <= budget) {
                primary += item
                used += w
            } else {
                overflowed = true
                secondary += item
            }
        }
        return ToolbarItems(primary.toPersistentList(), secondary.toPersistentList())
    }
}
