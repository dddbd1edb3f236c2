/*
 * Renders the tools landing screen as a vertically scrolling list of titled sections, each
 * followed by its tool rows. The caller supplies the section data, the scroll state and the click
 * handler, so scroll position and selection handling live outside this composable. Each section is
 * composed as a single lazy item, and a divider separates neighbouring sections.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.components.tools.landing.ToolLandingListItem
import com.android.ilovepdf.ui.components.tools.landing.ToolLandingListSectionHeader
import com.android.ilovepdf.ui.model.SectionTitle
import com.android.ilovepdf.ui.model.ToolUIModel
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.utils.ResourceUtils
import kotlin.Pair

@Composable
fun ToolsLandingListContent(
    sections: List<Pair<SectionTitle, List<ToolUIModel>>>,
    listState: LazyListState,
    deviceType: DeviceType,
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    onToolClick: (ToolUIModel) -> Unit
) {
    val context = LocalContext.current

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = when (deviceType) {
                    // On Mobile the bottom inset is dropped; every other device type applies the
                    // scaffold's bottom padding.
                    DeviceType.Mobile -> 0.dp
                    else -> paddingValues.calculateBottomPadding()
                }
            ),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Leading gap before the first header; spacedBy(4.dp) adds another 4dp after it, so the
        // first header sits 12dp below the top padding.
        item { Spacer(modifier = Modifier.size(8.dp)) }
        // Each pair becomes one lazy item, so a section's header and all of its tool rows compose
        // together rather than row by row.
        itemsIndexed(sections) { index, (sectionTitle, tools) ->
            ToolLandingListSectionHeader(
                modifier = Modifier.padding(horizontal = 16.dp),
                item = sectionTitle
            )

            Spacer(modifier = Modifier.size(16.dp))

            // CreatePdf takes its title from R.string.create_pdf and a fixed small icon, while
            // every other tool is resolved through ResourceUtils.
            tools.forEach { toolUIModel ->
                ToolLandingListItem(
                    title = if (toolUIModel.tool == Tools.CreatePdf) stringResource(R.string.create_pdf) else ResourceUtils.getToolTitle(context, toolUIModel.tool),
                    icon = if (toolUIModel.tool == Tools.CreatePdf) R.drawable.ic_tools_create_pdf_size_small else ResourceUtils.getToolIconResourceId(toolUIModel.tool),
                    isNew = toolUIModel.tool.isNewTool,
                ) {
                    onToolClick(toolUIModel)
                }
            }

            // Only sections before the last get a divider: with 3 sections, indices 0 and 1 get
            // one and index 2 does not.
            if (index < sections.size - 1) {
                HorizontalDivider(
                    thickness = 1.dp,
                    color = ILovePDFColors.current.border.default
                )

                Spacer(modifier = Modifier.size(20.dp))
            }
        }
    }
}
