/*
 * Renders one cell of a lazy grid by taking the item at the given index and choosing a composable
 * from its runtime type: a tool entry, a section header, or the create-PDF entry. The class is
 * itself the item-content lambda, so an instance can be passed wherever the grid expects content
 * for an index.
 */
package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.presentation.tools.CreatePdf
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.tools.landing.ToolLandingListSectionHeader
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle

class GridItemContent(
    private val items: List<Listable>,
    private val context: Context,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val item = items[index]
        // An item that matches none of these branches draws nothing in its cell.
        when (item) {
            is Tools -> {
                ToolItem(
                    context,
                    item
                )
            }

            is SectionTitle -> {
                // Headers in the grid get no horizontal padding, and their vertical padding comes
                // from the theme's small spacing value.
                ToolLandingListSectionHeader(
                    item = item,
                    contentPadding = PaddingValues(
                        horizontal = 0.dp,
                        vertical = ILovePDFSpacing.current.sm
                    )
                )
            }

            is CreatePdf -> {
                CreatePDFGridItem(context)
            }
        }
    }
}
