/*
 * Renders the tools landing screen in a grid or a list layout, chosen by the list format stored in
 * SettingsManager. ToolsLandingScreen collects the view model's state and the stored format. It
 * passes user events back to the view model as remembered lambdas. While the screen is STARTED it
 * also collects one-shot actions and turns them into activity launches through onActionReceived
 * and openTool. ToolsLandingScreenContent groups tools into sections, builds the category pager
 * tabs, and in grid mode stacks the favorites, recent and all-tools sections in one LazyColumn.
 * One drag-and-drop coordinator is shared by every grid, the auto-scroll effect and the
 * dragged-item overlay.
 */
package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.android.common.models.ToolListId
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.presentation.tools.CreatePdf
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.tools.ToolsLandingViewModel
import com.android.ilovepdf.ui.activity.CreatePdfActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.dialogs.ToolInfoDialog
import com.android.ilovepdf.ui.components.home.HomeToolbar
import com.android.ilovepdf.ui.components.lists.DragAutoScrollEffect
import com.android.ilovepdf.ui.components.lists.ScrollViewportGeometry
import com.android.ilovepdf.ui.components.lists.reorderable.ReorderableAdaptiveGrid
import com.android.ilovepdf.ui.components.popup.FilePopup
import com.android.ilovepdf.ui.components.tools.landing.ToolCategoryTab
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.DraggedItemOverlay
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.GridDragPolicy
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.ItemsDragDropCoordinator
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.generalToolsDragPolicy
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.rememberItemsDragDropCoordinator
import com.android.ilovepdf.ui.components.tools.landing.toolLandingViewModeActions
import com.android.ilovepdf.ui.components.tools.landing.updateToolLandingViewMode
import com.android.ilovepdf.ui.composition_local.LocalDeviceUtils
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.ToolCategory
import com.android.ilovepdf.ui.model.ToolUIModel
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdf.tooltips.compose.tooltipAnchor
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Joined with a category name to form the grid id of each category tab, for example
 * GENERAL_GRID_PREFIX + "ORGANIZE" gives "general_ORGANIZE".
 */
const val GENERAL_GRID_PREFIX = "general_"
const val FAVORITES_DROP_TARGET = "favorites_drop_target"

/**
 * Stateful entry point that takes its dependencies from Koin and passes plain state and callbacks
 * down to ToolsLandingScreenContent.
 */
@Composable
fun ToolsLandingScreen(
    viewModel: ToolsLandingViewModel = koinViewModel(),
    settingsManager: SettingsManager = koinInject(),
    tracker: AnalyticsTracker = koinInject()
) {
    val uiState by viewModel.stateFlow.collectAsState()

    // Until the settings flow emits, the format defaults to GridFormat, so the first frame uses
    // the grid layout.
    val fileFormat by settingsManager.toolsListFormatFlow()
        .collectAsState(FileListFormat.GridFormat)

    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    val context = LocalContext.current

    // repeatOnLifecycle cancels the action collection when the lifecycle drops below STARTED and
    // restarts it on return. The effect is keyed only on the lifecycle, so it keeps the context
    // captured when it first launched.
    LaunchedEffect(lifecycle) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
            viewModel.actionFlow.collect { action ->
                onActionReceived(context, action)
            }
        }
    }

    // Grid mode and list mode each get their own LazyListState, so each layout keeps its own
    // scroll position when the format is switched.
    val gridState = rememberLazyListState()

    val toolListState = rememberLazyListState()

    val scope = rememberCoroutineScope()

    // Each callback is remembered and keyed on what it captures, so recompositions pass the same
    // lambda instances down. The long-click handler is a no-op.
    ToolsLandingScreenContent(
        viewState = uiState,
        fileListFormat = fileFormat,
        listState = gridState,
        pagerListState = toolListState,
        onReorder = remember(viewModel) { { id, items -> viewModel.onReorder(id, items) } },
        onDropToFavorites = remember(viewModel) { { tool -> viewModel.onDropToFavorites(tool) } },
        onItemClick = remember(viewModel) { { id, tool -> viewModel.onToolClick(id, tool) } },
        onItemLongClick = remember { { _, _ -> } },
        onPopupAction = remember(viewModel) { { action -> viewModel.onPopupAction(action) } },
        onDismissDialog = remember(viewModel) { { viewModel.onDismissDialog() } },
        onDragStart = remember(viewModel) { { viewModel.onDragStart() } },
        onPageSet = remember(viewModel) { { pageIndex -> viewModel.onPageSet(pageIndex) } },
        onAddFavoriteClick = remember(viewModel) { { viewModel.onAddFavoritesClick() } },
        onShowMore = remember(viewModel) { { tool -> viewModel.onShowMoreDescriptionClick(tool) } },
        onExpandedChanged = remember(scope, gridState, viewModel) {
            { section, expanded -> scope.launch { scrollToTopAndExpand(gridState, viewModel, section, expanded) } }
        },
        onIndicatorClick = remember(viewModel) { { category -> viewModel.onIndicatorClick(category) } },
        onViewModeAction = remember(scope, tracker, settingsManager) {
            { action ->
                scope.launch { updateToolLandingViewMode(tracker, action, settingsManager) }
            }
        }
    )
    // The favorite tool selector sits outside the content and shows only while
    // uiState.showFavoriteToolsSelector is true. Dismissing it goes through the same
    // onDismissDialog call used for the other dialogs.
    FavoriteToolSelector(visible = uiState.showFavoriteToolsSelector, onDismissRequest = { viewModel.onDismissDialog() })

}

/**
 * Stateless body of the screen. Every change goes out through the callbacks, and every value comes
 * from viewState or fileListFormat.
 */
@Composable
private fun ToolsLandingScreenContent(
    viewState: ToolsLandingViewModel.ViewState,
    fileListFormat: FileListFormat,
    listState: LazyListState = rememberLazyListState(),
    pagerListState: LazyListState = rememberLazyListState(),
    onReorder: (id: ToolListId, items: List<String>) -> Unit = { _, _ -> },
    onDropToFavorites: (tool: ToolUIModel) -> Unit = {},
    onItemClick: (id: ToolListId, item: ToolUIModel) -> Unit = { _, _ -> },
    onItemLongClick: (item: ToolUIModel, bounds: Rect) -> Unit = { _, _ -> },
    onPopupAction: (action: ContextualAction) -> Unit = {},
    onDismissDialog: () -> Unit = {},
    onDragStart: () -> Unit = {},
    onPageSet: (index: Int) -> Unit = {},
    onAddFavoriteClick: () -> Unit = {},
    onShowMore: (tool: ToolUIModel) -> Unit = {},
    onExpandedChanged: (sectionId: String, isExpanded: Boolean) -> Unit = { _: String, _: Boolean -> },
    onIndicatorClick: (tool: ToolCategory) -> Unit,
    onViewModeAction: (action: Any) -> Unit
) {
    val context = LocalContext.current
    val deviceUtils = LocalDeviceUtils.current

    // When no LocalDeviceUtils is provided, the layout falls back to the Mobile device type.
    val deviceType = deviceUtils?.getDeviceType() ?: DeviceType.Mobile

    var popupBounds by remember { mutableStateOf<Rect?>(null) }

    // Remembered once and updated by whichever layout is shown with its coordinates, so
    // DragAutoScrollEffect can read the current viewport bounds.
    val scrollGeometry = remember { ScrollViewportGeometry() }

    // A single coordinator is passed to the favorites section, every pager grid,
    // DragAutoScrollEffect and DraggedItemOverlay, so they all see the same drag.
    val dragDropCoordinator = rememberItemsDragDropCoordinator<ToolUIModel>()

    val tabsListState = rememberLazyListState()

    val isListFileListFormat = fileListFormat == FileListFormat.ListFormat

    // The toolbar tint follows the list state of whichever layout is on screen.
    val activeListState = if (isListFileListFormat) pagerListState else listState

    val scrollProgress = rememberScrollProgress(activeListState)

    val surfacePrimary = ILovePDFColors.current.surface.primary

    // List mode paints the primary surface. Grid mode paints the secondary surface, which the
    // background image then covers.
    val containerColor = if (isListFileListFormat) {
        ILovePDFColors.current.surface.primary
    } else {
        ILovePDFColors.current.surface.secondary
    }

    // Alpha follows scroll progress: transparent at the top, fully opaque once the first item has
    // scrolled 48dp or is off screen.
    val scrolledContainerColor = surfacePrimary.copy(alpha = scrollProgress.value)
    val data = viewState.generalList

    // Groups the general tools by section, dropping sections without tools
    val list = remember(data) {
        // Tools are looked up by their tool key, so if generalList holds two models with the same
        // key, the later one wins. Section and item order come from
        // ToolsModelProvider.getToolsWithSections, not from generalList. A CreatePdf entry is
        // resolved through the Tools.CreatePdf model. The result is recomputed only when
        // generalList changes.
        data
            .associateBy { it.tool }
            .let { dataMap ->
                ToolsModelProvider.getToolsWithSections()
                    .mapNotNull { (section, tools) ->
                        val items = tools
                            .mapNotNull { tool ->
                                when (tool) {
                                    is Tools -> dataMap[tool]
                                    is CreatePdf -> dataMap[Tools.CreatePdf]
                                    else -> null
                                }
                            }
                            .takeIf { it.isNotEmpty() }
                            ?: return@mapNotNull null

                        // Pairs each section with its non-empty list of models.
                        section to items
                    }
            }
    }

    val isPremiumUser = viewState.isPremiumUser
    // Drops the grid id it receives, so any grid using this callback reports its new order as the
    // GENERAL list.
    val reorder = remember(onReorder) { { _: String, items: List<String> -> onReorder(ToolListId.GENERAL, items) } }
    // The tabs are rebuilt on every recomposition. Each tab's content lambda reads viewState at
    // the time it composes.
    val pagerTabs = getPagerTabs(context, isPremiumUser, viewState, dragDropCoordinator, reorder, onItemClick, onItemLongClick, onDragStart, onShowMore)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(containerColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // The background image is drawn only in grid mode. The Scaffold container is transparent
        // there, so the image shows behind the toolbar and sections.
        if (!isListFileListFormat) {
            Image(
                painter = painterResource(R.drawable.tools_landing_background),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                val actions = toolLandingViewModeActions(fileListFormat)

                HomeToolbar(
                    background = scrolledContainerColor,
                    extraActions = actions,
                    onExtraActionPressed = onViewModeAction,
                )
            },
            containerColor = when (isListFileListFormat) {
                true -> containerColor
                false -> Color.Transparent
            },
        ) { paddingValues ->

            when (isListFileListFormat) {
                // List mode passes the grouped sections and pagerListState to
                // ToolsLandingListContent. Clicks are tagged with ToolListId.GENERAL.
                true -> ToolsLandingListContent(
                    onToolClick = remember(onItemClick) { { tool: ToolUIModel -> onItemClick(ToolListId.GENERAL, tool) } },
                    sections = list,
                    listState = pagerListState,
                    deviceType = deviceType,
                    paddingValues = paddingValues,
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        scrollGeometry.coordinates = coordinates
                    },
                )

                // In grid mode on Mobile, the Scaffold's bottom padding is dropped. Other device
                // types keep it.
                false -> LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            top = paddingValues.calculateTopPadding(),
                            bottom = when (deviceType) {
                                DeviceType.Mobile -> 0.dp
                                else -> paddingValues.calculateBottomPadding()
                            },
                        ).onGloballyPositioned { coordinates ->
                            scrollGeometry.coordinates = coordinates
                        },
                    state = listState,
                    contentPadding = PaddingValues(vertical = ILovePDFSpacing.current.sm),
                ) {
                    // The favorites, recent and all-tools sections are added in this order, and
                    // all of them receive the same listState and expandedStatus.
                    favoriteToolSection(listState, viewState.expandedStatus, onExpandedChanged, viewState.favoriteList, onAddFavoriteClick,
                        dragDropCoordinator, onDropToFavorites, onItemClick, onReorder, onItemLongClick, onDragStart, isPremiumUser)
                    recentToolSection(listState, viewState.expandedStatus, viewState.recentToolsList, onItemClick)
                    allToolsSection(
                        listState = listState,
                        expandedStatus = viewState.expandedStatus,
                        onExpandedChanged = onExpandedChanged,
                        categoryIndicatorState = tabsListState,
                        toolsTabs = pagerTabs,
                        currentCategoryPage = viewState.currentCategoryPage,
                        onPageSet = onPageSet,
                        onIndicatorClick = onIndicatorClick,
                    )

                    item { }
                }
            }
        }
    }

    // Auto-scroll during a drag always drives the grid LazyColumn's listState, using the viewport
    // geometry captured from the shown layout.
    DragAutoScrollEffect(
        coordinator = dragDropCoordinator,
        listState = listState,
        viewportGeometry = scrollGeometry,
    )

    // Composed after the Box so it draws above the screen. It renders the dragged model as a
    // ToolItem in dragging mode, without a description and with a no-op click.
    DraggedItemOverlay(
        coordinator = dragDropCoordinator,
    ) { model, modifier ->
        val isPremiumUser = viewState.isPremiumUser
        ToolItem(
            modifier = modifier,
            model = model,
            onClick = remember { {} },
            showDescription = false,
            draggingMode = true,
            isPremiumUser = isPremiumUser,
        )
    }

    // The popup is shown only while viewState.popup is set and is anchored at its rect. The
    // action's second argument is ignored.
    viewState.popup?.let { popup ->
        FilePopup(
            anchorBoundsInWindow = popup.rect,
            firstLevelItems = popup.firstLevelOptions,
            onActionPressed = { popupAction, _ -> onPopupAction(popupAction) },
            onDismiss = onDismissDialog,
        )
    }

    // ToolInfoDialog is the only dialog case handled here.
    viewState.currentDialog?.let { dialog ->
        when (dialog) {
            is ToolsLandingViewModel.Dialog.ToolInfoDialog -> ToolInfoDialog(
                tool = dialog.tool,
                onDismissPressed = onDismissDialog,
            )
        }
    }
}

/**
 * Maps scroll position to a 0..1 fraction. It is 0 when the list can't scroll back, and 1 once the
 * first visible index is past 0. Otherwise it is the first item's scroll offset divided by the
 * distance in pixels. Example: 48dp at density 2 is 96px, so an offset of 48px gives 0.5 and 200px
 * is clamped to 1.
 */
@Composable
private fun rememberScrollProgress(
    scrollState: LazyListState,
    transitionDistance: Dp = 48.dp,
): State<Float> {
    val density = LocalDensity.current
    val transitionDistancePx = with(density) { transitionDistance.toPx() }

    // Keyed on the pixel distance, so a density change rebuilds the derived state. derivedStateOf
    // notifies readers only when the computed fraction changes, not on every scroll pixel.
    return remember(scrollState, transitionDistancePx) {
        derivedStateOf {
            when {
                !scrollState.canScrollBackward -> 0f
                scrollState.firstVisibleItemIndex > 0 -> 1f
                else -> (scrollState.firstVisibleItemScrollOffset / transitionDistancePx).coerceIn(0f, 1f)
            }
        }
    }
}

/**
 * Returns a 0..1 progress for the header at headerIndex. It is 0 whenever that header is not in
 * visibleItemsInfo. The first header ramps with scroll offset and stays 0 while the list is at its
 * top. Later headers ramp on the header's own offset from the viewport start.
 */
@Composable
fun rememberHeaderPinProgress(
    state: LazyListState,
    headerIndex: Int,
    isFirstHeader: Boolean,
    activationDistance: Dp = 48.dp,
): State<Float> {
    val density = LocalDensity.current
    val activationDistancePx = with(density) { activationDistance.toPx() }

    return remember(state, headerIndex, isFirstHeader, activationDistancePx) {
        derivedStateOf {
            // At the very top, the first header reports 0 before any layout lookup.
            if (isFirstHeader && !state.canScrollBackward) {
                return@derivedStateOf 0f
            }

            val layoutInfo = state.layoutInfo
            val header = layoutInfo.visibleItemsInfo.firstOrNull { it.index == headerIndex }
                ?: return@derivedStateOf 0f
            // Position relative to the viewport start. A negative value means the header is partly
            // above the visible area.
            val headerOffset = header.offset - layoutInfo.viewportStartOffset

            if (isFirstHeader) {
                when {
                    // For the first header, progress is 1 once the list is scrolled past the
                    // header's index. Otherwise the first visible item's scroll offset is divided
                    // by the activation distance, for example 48px over 96px gives 0.5.
                    state.firstVisibleItemIndex > headerIndex -> 1f
                    else -> (state.firstVisibleItemScrollOffset / activationDistancePx).coerceIn(0f, 1f)
                }
            } else {
                when {
                    // When the header is partly off the top, progress falls as it leaves. With
                    // size 100px and offset -30, the result is -0.3 + 1 = 0.7, and an offset of
                    // -100 gives 0. When the header is below the start, progress rises as it
                    // approaches: 24px away over a 96px distance gives 0.75, and 96px or more
                    // clamps to 0.
                    headerOffset < 0 -> (headerOffset / header.size.toFloat()) + 1f
                    headerOffset > 0 -> 1f - (headerOffset / activationDistancePx)
                    else -> 1f
                }.coerceIn(0f, 1f)
            }
        }
    }
}

/**
 * Builds the pager tabs. The All tab always comes first. Then one tab is added per entry of
 * viewState.toolsByCategory, in that map's iteration order.
 */
private fun getPagerTabs(
    context: Context,
    isPremiumUser: Boolean,
    viewState: ToolsLandingViewModel.ViewState,
    dragDropCoordinator: ItemsDragDropCoordinator<ToolUIModel>,
    reorder: (id: String, items: List<String>) -> Unit,
    onItemClick: (id: ToolListId, item: ToolUIModel) -> Unit,
    onItemLongClick: (item: ToolUIModel, bounds: Rect) -> Unit,
    onDragStart: () -> Unit,
    onShowMore: (tool: ToolUIModel) -> Unit
) = mutableListOf<ToolCategoryTab>().apply {
    add(
        ToolCategoryTab(
            "general_grid",
            getCategoryName(context, ToolCategory.ALL),
            {
                // The All tab is the only grid here that uses generalToolsDragPolicy and the
                // reorder callback. It uses three columns, keeps the item width in an incomplete
                // last row, reserves two lines for names and shows no descriptions.
                ToolGrid(
                    gridId = "general_grid",
                    items = viewState.generalList,
                    dragPolicy = generalToolsDragPolicy,
                    coordinator = dragDropCoordinator,
                    context = context,
                    isPremiumUser = isPremiumUser,
                    onReorder = reorder,
                    onItemClick = remember(onItemClick) { { tool: ToolUIModel -> onItemClick(ToolListId.GENERAL, tool) } },
                    onItemLongClick = onItemLongClick,
                    onDragStart = onDragStart,
                    minLinesForName = 2,
                    showDescription = false,
                    columns = 3,
                    keepIncompleteRowItemWidth = true,
                    onSeeMoreClick = onShowMore,
                )
            },
            ToolCategory.ALL))

    // Category grids have drag-and-drop turned off, so their onReorder keeps the no-op default.
    // They use two columns by default, one line for names, and show descriptions.
    viewState.toolsByCategory
        .forEach { (category, tools) ->
            add(
                ToolCategoryTab(
                    category.name,
                    getCategoryName(context, category),
                    {
                        ToolGrid(
                            gridId = GENERAL_GRID_PREFIX + category.name,
                            items = tools,
                            dragPolicy = GridDragPolicy(
                                enableDragAndDrop = false,
                                enableDragToMove = false
                            ),
                            coordinator = dragDropCoordinator,
                            context = context,
                            onItemClick = remember(onItemClick) { { tool: ToolUIModel -> onItemClick(ToolListId.GENERAL, tool) } },
                            onItemLongClick = onItemLongClick,
                            onDragStart = onDragStart,
                            isPremiumUser = isPremiumUser,
                            minLinesForName = 1,
                            showDescription = true,
                            onSeeMoreClick = onShowMore,
                        )
                    },
                    category,
                )
            )
        }
}

/**
 * Thin wrapper over ReorderableAdaptiveGrid. It binds the grid id into the reorder callback and
 * renders each cell as a ToolItem.
 */
@Composable
private fun ToolGrid(
    modifier: Modifier = Modifier,
    gridId: String,
    items: List<ToolUIModel>,
    dragPolicy: GridDragPolicy,
    coordinator: ItemsDragDropCoordinator<ToolUIModel>,
    context: Context,
    isPremiumUser: Boolean,
    onReorder: (id: String, items: List<String>) -> Unit = { _, _ -> },
    onItemClick: (item: ToolUIModel) -> Unit,
    onItemLongClick: (item: ToolUIModel, bounds: Rect) -> Unit,
    onDragStart: () -> Unit,
    showDescription: Boolean,
    onSeeMoreClick: (item: ToolUIModel) -> Unit,
    minLinesForName: Int,
    columns: Int = 2,
    keepIncompleteRowItemWidth: Boolean = false,
) {
    // Attaches this grid's id to each reorder, so the caller learns which grid produced the new id
    // list.
    val reorderItems = remember(gridId, onReorder) {
        { ids: List<String> -> onReorder(gridId, ids) }
    }

    ReorderableAdaptiveGrid(
        gridId = gridId,
        items = items,
        dragPolicy = dragPolicy,
        coordinator = coordinator,
        onItemClick = onItemClick,
        onItemLongPress = onItemLongClick,
        onReordered = reorderItems,
        onDragStart = onDragStart,
        modifier = modifier,
        defaultColumns = columns,
        keepIncompleteRowItemWidth = keepIncompleteRowItemWidth,
    ) { item, itemModifier, elevation, interaction, isDraggingMode, onItemClick ->
        val isFirst = items.firstOrNull() == item

        // The first item of each grid, found by equality with items.firstOrNull, becomes the
        // "tool_item_target" tooltip anchor. An empty grid matches no item.
        val firstItemModifier = when {
            isFirst -> itemModifier.tooltipAnchor("tool_item_target")
            else -> itemModifier
        }

        // Adapts the grid's no-argument item click to ToolItem's one-argument click and ignores
        // the model passed in.
        val onToolItemClick = remember(onItemClick) { { _: ToolUIModel -> onItemClick() } }
        ToolItem(
            modifier = firstItemModifier,
            source = interaction,
            model = item,
            onClick = onToolItemClick,
            showDescription = showDescription,
            onShowMore = onSeeMoreClick,
            minLinesForName = minLinesForName,
            elevation = elevation,
            draggingMode = isDraggingMode,
            isPremiumUser = isPremiumUser,
        )
    }
}


/**
 * Maps each ToolCategory to its localized name. Because the when is an expression over the enum,
 * adding a category without a branch here fails to compile.
 */
private fun getCategoryName(context: Context, category: ToolCategory) = when (category) {
    ToolCategory.ALL -> context.getString(R.string.all_category)
    ToolCategory.NEW_TOOLS -> context.getString(R.string.new_tools_category)
    ToolCategory.ORGANIZE -> context.getString(R.string.organize_category)
    ToolCategory.CONVERT_TO_PDF -> context.getString(R.string.convert_to_pdf_category)
    ToolCategory.CONVERT_FROM_PDF -> context.getString(R.string.convert_from_pdf_category)
    ToolCategory.EDIT_PDF -> context.getString(R.string.edit_pdf_category)
    ToolCategory.PDF_SECURITY -> context.getString(R.string.pdf_security_category)
    ToolCategory.OPTIMIZE_PDF -> context.getString(R.string.optimize_pdf_category)
    ToolCategory.I_LOVE_IMG -> context.getString(R.string.images_category)
}

/**
 * Routes view-model actions. OpenPremiumScreen always launches the premium screen with
 * PremiumFrom.OCR_PDF and false, whatever the action holds.
 */
private fun onActionReceived(context: Context, action: ToolsLandingViewModel.Action) {
    when (action) {
        is ToolsLandingViewModel.Action.OpenPremiumScreen -> context.launchPremiumABTestActivity(PremiumFrom.OCR_PDF, false)
        is ToolsLandingViewModel.Action.OpenTool -> openTool(context, action)
    }
}

private fun openTool(context: Context, action: ToolsLandingViewModel.Action.OpenTool) {
    // Create PDF opens its own activity and returns early. Every other tool opens
    // ToolsExecutionActivity with the file extensions that ToolsModelProvider lists for that tool,
    // passing along the source string.
    if (action.tool.tool is Tools.CreatePdf) {
        context.openCreatePDF(action.from)
        return
    }

    val intent = ToolsExecutionActivity.getIntent(
        context,
        action.tool.tool,
        ToolsModelProvider.getExtensionsByTool(action.tool.tool),
        action.from
    )

    context.startActivity(intent)
}

/**
 * Starts CreatePdfActivity and passes the source string along as from.
 */
private fun Context.openCreatePDF(from: String) {
    val intent = CreatePdfActivity.getInstance(this, from = from)
    startActivity(intent)
}
