/*
 * Adds the recent-tools part of a lazy list as a sticky header plus one item. The header and its
 * spacer appear only when expandedStatus is non-null; its contents are never read. The item shows
 * an empty-state text when there are no tools, and otherwise the tool list. Each click is passed
 * on tagged with ToolListId.RECENTS.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.android.common.models.ToolListId
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.model.ToolUIModel

internal fun LazyListScope.recentToolSection(
    listState: LazyListState,
    expandedStatus: Map<String, Boolean>?,
    recentToolsList: List<ToolUIModel>,
    onToolClick: (ToolListId, ToolUIModel) -> Unit
) {
    // The header's own index is passed so the pin progress can be tracked from the list scroll
    // state.
    stickyHeader(key = "header_recent_tools") { headerIndex ->
        val pinProgress by rememberHeaderPinProgress(listState, headerIndex, false)
        // The header is only shown once the expanded status map is available.
        val showBadge = expandedStatus != null

        if (showBadge) {
            SectionHeader(
                title = stringResource(id = R.string.recently_tools_title),
                pinProgress = pinProgress,
                expandable = false,
                expanded = false,
            )
            // The spacer sits inside the same check, so no gap is left while the header is hidden.
            Spacer(modifier = Modifier.size(ILovePDFSpacing.current.sm))
        }
    }

    // The whole list is a single lazy item with a fixed key, so it is composed or disposed as one
    // unit.
    item(key = "recent_tools", contentType = "list") {
        if (recentToolsList.isEmpty()) {
            Text(
                text = stringResource(id = R.string.recently_tools_empty_state),
                modifier = Modifier.padding(horizontal = ILovePDFSpacing.current.sm),
                color = ILovePDFColors.current.text.secondary,
                style = ILovePDFTypography.body.large.regular
            )
        } else {
            RecentToolList(
                modifier = Modifier,
                tools = recentToolsList,
                onClick = remember(onToolClick) {
                    { tool: ToolUIModel -> onToolClick(ToolListId.RECENTS, tool) }
                }
            )
        }
    }
}
