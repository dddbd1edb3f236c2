/*
 * Renders one section of a lazy list. The item at the index is a pair: a section title and its
 * entries. It draws the title as a padded header, then a 16 dp gap, then one list row for each
 * entry. A divider and a 20 dp gap follow every section except the last, which is decided from the
 * size of the shared tool-list state.
 */
package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.components.tools.landing.ToolLandingListSectionHeader
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle

class ListItemContent(
    private val items: List<Pair<SectionTitle, List<Listable>>>,
    private val context: Context,
    private val toolListState: MutableState<List<Pair<SectionTitle, List<Listable>>>>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        ToolLandingListSectionHeader(
            modifier = Modifier.padding(horizontal = 16.dp),
            item = item.first
        )
        Spacer(Modifier.size(16.dp))
        item.second.forEach { listable ->
            ListToolItem(context, listable)

        }
        // Divider between sections, not after the last one
        if (index < toolListState.value.size - 1) {
            HorizontalDivider(
                thickness = 1.dp,
                color = ILovePDFColors.current.border.default
            )
            Spacer(Modifier.size(20.dp))
        }
    }
}
