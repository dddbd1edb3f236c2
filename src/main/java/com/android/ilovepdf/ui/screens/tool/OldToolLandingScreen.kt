/*
 * Renders the tools landing screen as either a sectioned list or a grid, chosen by a stored format
 * that settingsManager exposes as a flow. Toolbar actions change that format by calling
 * updateToolLandingViewMode in a coroutine, and recomposition then swaps the body between ListView
 * and GridView. Each layout loads its items once from ToolsModelProvider into remembered state.
 * Every tool tap goes through LaunchOnClickOrPremium, which receives openTool as its action and a
 * flag from requiresPremiumForEntry. Create-PDF entries skip that path and open CreatePdfActivity
 * directly.
 */
package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.presentation.tools.CreatePdf
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.activity.CreatePdfActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.badge.NewBadge
import com.android.ilovepdf.ui.components.home.HomeToolbar
import com.android.ilovepdf.ui.components.tools.landing.ToolLandingListItem
import com.android.ilovepdf.ui.components.tools.landing.ToolLandingListSectionHeader
import com.android.ilovepdf.ui.components.tools.landing.updateToolLandingViewMode
import com.android.ilovepdf.ui.components.tools.landing.toolLandingViewModeActions
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.ui.utils.DeviceUtils
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.LaunchOnClickOrPremium
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

@Composable
fun OldToolsLandingScreen(
    deviceUtils: DeviceUtils = koinInject(),
    settingsManager: SettingsManager = koinInject(),
    tracker: AnalyticsTracker = koinInject()
) {
    // Grid is shown until the flow emits its first value, so a stored list preference can briefly
    // render the grid first.
    val selectedFileFormat by settingsManager.toolsListFormatFlow().collectAsState(FileListFormat.GridFormat)
    // The toolbar actions are rebuilt from the current format on every recomposition.
    val actions = toolLandingViewModeActions(selectedFileFormat)

    val context = LocalContext.current
    // Read on each recomposition and passed down. Both layouts use it for bottom padding, and the
    // grid also uses it for its column count.
    val deviceType = deviceUtils.getDeviceType()
    val scope = rememberCoroutineScope()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = ILovePDFColors.current.surface.primary,
        topBar = {
            HomeToolbar(
                extraActions = actions,
                onExtraActionPressed = remember(scope, tracker, settingsManager) {
                    { action ->
                        scope.launch { updateToolLandingViewMode(tracker, action, settingsManager) }
                        // The explicit Unit makes the lambda return Unit instead of the Job from
                        // launch.
                        Unit
                    }
                }
            )
        }
    ) { paddingValues ->
        when (selectedFileFormat) {
            FileListFormat.ListFormat -> ListView(context, deviceType, paddingValues)
            FileListFormat.GridFormat -> GridView(context, deviceType, paddingValues)
        }
    }
}

@Composable
private fun ListView(context: Context, type: DeviceType, paddingValues: PaddingValues) {
    val scrollState = rememberLazyListState()
    // Remembered without keys, so the sections are fetched once while ListView stays in
    // composition. Switching to the grid and back drops this state and fetches again.
    val data = remember { mutableStateOf(ToolsModelProvider.getToolsWithSections()) }
    // Only the top padding is always applied. On Mobile the bottom is 0dp, and on other devices it
    // is the scaffold's bottom padding.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = if (type == DeviceType.Mobile) 0.dp else paddingValues.calculateBottomPadding()
            ),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        state = scrollState
    ) {
        // The first lazy item is only a spacer that opens the list above the first section.
        item {
            ToolListTitle()
        }
        // Each section pair becomes one lazy item holding its header and all of its tools, so a
        // section's rows are composed together rather than one by one.
        itemsIndexed(data.value) { _, item ->
            listSectionItem(context, data, item)
        }
    }
}

@Composable
fun GridView(context: Context, deviceType: DeviceType, paddingValues: PaddingValues) {
    val scrollState = rememberLazyGridState()
    val data = remember { mutableStateOf(ToolsModelProvider.getGridToolsItems()) }

    // Mobile always gets 3 columns. Other devices fit as many columns as possible of at least
    // 102dp; ignoring spacing, 568dp of content width gives floor(568/102) = 5. The content
    // padding adds 8dp below the scaffold's top padding. The bottom padding is a fixed 26dp on
    // Mobile, otherwise the scaffold's.
    LazyVerticalGrid(
        columns = if (deviceType is DeviceType.Mobile) GridCells.Fixed(3) else GridCells.Adaptive(minSize = 102.dp),
        modifier = Modifier.fillMaxSize(),
        state = scrollState,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = paddingValues.calculateTopPadding() + 8.dp,
            end = 16.dp,
            bottom = if (deviceType == DeviceType.Mobile) 26.dp else paddingValues.calculateBottomPadding()
        ),
        verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._2xs),
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._2xs),
    ) {
        // Tools and CreatePdf fill one cell, and anything else spans the whole row. On a 3-column
        // phone grid, a header followed by four tools lays out as a header row, then a row of 3
        // tools, then a row of 1.
        items(
            count = data.value.size,
            span = { index ->
                val item = data.value[index]
                GridItemSpan(if (item is CreatePdf || item is Tools) 1 else maxLineSpan)
            }
        ) { index ->
            gridItemContent(context, data.value[index])
        }
    }
}

@Composable
private fun ToolItem(
    context: Context,
    tools: Tools
) {
    val activity = LocalContext.current
    // The open action is remembered per context and tool, so the launcher gets the same lambda
    // across recompositions. PremiumFrom.OCR_PDF is passed for every tool.
    val launcher = LaunchOnClickOrPremium(
        activity,
        PremiumFrom.OCR_PDF,
        remember(context, tools) { { openTool(context, tools) } },
        tools.requiresPremiumForEntry()
    )
    val scope = rememberCoroutineScope()

    // The click runs launcher.onClick in this composable's scope, so that coroutine is cancelled
    // if the card leaves composition.
    Card(
        onClick = remember(scope, launcher) {
            {
                scope.launch { launcher.onClick() }
                Unit
            }
        },
        modifier = Modifier.height(130.dp),
        colors = CardDefaults.cardColors().copy(containerColor = ILovePDFColors.current.surface.secondary),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // The Box lets the badge overlay the top-end corner of the centered icon and title.
        Box {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 24.dp)
            ) {
                val toolTitle = ResourceUtils.getToolTitle(context, tools)
                val icon = ResourceUtils.getToolIconRes(tools)
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = toolTitle,
                    modifier = Modifier.size(32.dp)
                )
                Spacer(modifier = Modifier.size(6.dp))
                // Because softWrap is off, the title stays on one line even though maxLines is 2.
                // A long title is shortened in the middle.
                Text(
                    toolTitle,
                    color = ILovePDFColors.current.text.primary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.MiddleEllipsis,
                    softWrap = false,
                    maxLines = 2,
                    style = ILovePDFTypography.label.medium.emphasized
                )
            }

            // The badge appears only for tools whose isNewTool is true.
            if (tools.isNewTool) {
                NewBadge(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(ILovePDFSpacing.current._2xs),
                )
            }
        }
    }
}

@Composable
private fun ListToolItem(
    context: Context,
    listable: Listable
) {
    // CreatePdf is handled first and returns early. Any other Listable reaching the cast below
    // that is not a Tools throws ClassCastException.
    if (listable is CreatePdf) {
        ToolLandingListItem(
            title = stringResource(id = R.string.create_pdf),
            icon = R.drawable.ic_tools_create_pdf_size_small,
            isNew = false,
            onClick = remember(context) { { openCreatePDF(context) } }
        )
        return
    }

    val tools = listable as Tools
    val activity = LocalContext.current
    // Same premium gate as the grid card: openTool is the action, and requiresPremiumForEntry
    // decides whether entry needs premium.
    val launcher = LaunchOnClickOrPremium(
        activity,
        PremiumFrom.OCR_PDF,
        remember(context, listable) { { openTool(context, listable as Tools) } },
        tools.requiresPremiumForEntry()
    )
    val scope = rememberCoroutineScope()

    ToolLandingListItem(
        title = ResourceUtils.getToolTitle(context, tools),
        icon = ResourceUtils.getToolIconResourceId(tools),
        isNew = tools.isNewTool,
        onClick = remember(scope, launcher) {
            {
                // Launched in the remembered scope, so a tap's coroutine ends when this row leaves
                // composition.
                scope.launch { launcher.onClick() }
                Unit
            }
        }
    )
}

@Composable
private fun CreatePDFGridItem(context: Context) {
    // Opens the create flow straight away, without going through LaunchOnClickOrPremium.
    Card(
        onClick = remember(context) { { openCreatePDF(context) } },
        modifier = Modifier.height(130.dp),
        colors = CardDefaults.cardColors().copy(containerColor = ILovePDFColors.current.surface.secondary),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_create_pdf),
                contentDescription = stringResource(id = R.string.create_pdf),
                modifier = Modifier.size(32.dp)
            )
            Spacer(modifier = Modifier.size(6.dp))
            // The label stays on one line with a trailing ellipsis, unlike the tool titles, which
            // are shortened in the middle.
            Text(
                stringResource(id = R.string.create_pdf),
                color = ILovePDFColors.current.text.primary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = ILovePDFTypography.label.medium.emphasized
            )
        }
    }
}

/**
 * The intent carries the tool, the file extensions ToolsModelProvider lists for it, and the source
 * label "toolsLanding". It is started from whatever context the caller passed.
 */
private fun openTool(context: Context, tool: Tools) {
    val toolsExecutionIntent = ToolsExecutionActivity.getIntent(
        context,
        tool,
        ToolsModelProvider.getExtensionsByTool(tool),
        "toolsLanding"
    )
    context.startActivity(toolsExecutionIntent)
}

private fun openCreatePDF(context: Context) {
    // The source label here is "tools", which differs from the "toolsLanding" label used for
    // tools.
    val createPdfIntent = CreatePdfActivity.getInstance(context, from = "tools")
    context.startActivity(createPdfIntent)
}

/**
 * True only for premium tools other than CropPdf, PdfA and OcrPdf. For example, a premium CropPdf
 * gives false, and a non-premium tool always gives false.
 */
private fun Tools.requiresPremiumForEntry(): Boolean {
    return isPremium &&
        this != Tools.CropPdf &&
        this != Tools.PdfA &&
        this != Tools.OcrPdf
}

/**
 * The gap that opens the list above the first section.
 */
@Composable
private fun LazyItemScope.ToolListTitle() = oldToolLandingSpacer()

/**
 * One section of the list: its header, its tools and, except after the last section, a divider.
 */
@Composable
private fun listSectionItem(
    context: Context,
    data: MutableState<List<Pair<SectionTitle, List<Listable>>>>,
    item: Pair<SectionTitle, List<Listable>>,
) {
    // The header gets 16dp of horizontal padding here, while the grid relies on the grid's own
    // content padding instead.
    ToolLandingListSectionHeader(
        modifier = Modifier.padding(horizontal = 16.dp),
        item = item.first
    )
    Spacer(Modifier.size(16.dp))
    item.second.forEach { listable -> ListToolItem(context, listable) }
    // Sections are separated by a divider and a 20dp gap, and the last section in the remembered
    // list gets neither.
    if (item != data.value.last()) {
        HorizontalDivider(thickness = 1.dp, color = ILovePDFColors.current.border.default)
        Spacer(Modifier.size(20.dp))
    }
}

/**
 * One grid cell: a tool card, a section header across the row, or the create-PDF card.
 */
@Composable
private fun gridItemContent(context: Context, item: Listable) {
    // Only Tools, SectionTitle and CreatePdf produce content, and any other Listable leaves its
    // cell empty. Grid headers get no horizontal padding, since the grid's 16dp content padding
    // already insets them.
    when (item) {
        is Tools -> ToolItem(context, item)
        is SectionTitle -> ToolLandingListSectionHeader(
            item = item,
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = ILovePDFSpacing.current.sm)
        )
        is CreatePdf -> CreatePDFGridItem(context)
    }
}
