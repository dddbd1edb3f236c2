/*
 * Backs the tools landing screen. It merges the observed tool lists, the premium flag and the
 * stored section expansion into one ViewState published on stateFlow, and emits one-shot
 * navigation on actionFlow. Every user intent edits the private currentState copy, then calls
 * postViewState. Most handlers run inside executeBackground on viewModelScope. Favorite and order
 * changes go to use cases and do not touch the state directly; they show up only when the observed
 * lists emit again.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import com.android.common.models.ToolListId
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.tools.MarkToolAsFavoriteUseCase
import com.android.domain.usecases.tools.ObserveToolsMainListsUseCase
import com.android.domain.usecases.tools.UnMarkFavoriteToolUseCase
import com.android.domain.usecases.tools.UpdateToolsOrderUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.ToolUIModelMapper
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.model.ToolCategory
import com.android.ilovepdf.ui.model.ToolUIModel
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.android.ilovepdf.utils.ExpandableSectionStatus
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.ToolAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ToolsLandingViewModelImpl(
    private val observeToolsMainListsUseCase: ObserveToolsMainListsUseCase,
    private val markToolAsFavoriteUseCase: MarkToolAsFavoriteUseCase,
    private val unMarkFavoriteToolUseCase: UnMarkFavoriteToolUseCase,
    private val updateToolsOrderUseCase: UpdateToolsOrderUseCase,
    private val getIsPremiumUseCase: GetIsPremiumUseCase,
    private val settingsManager: SettingsManager,
    private val mapper: ToolUIModelMapper,
    private val tracker: AnalyticsTracker
) : ToolsLandingViewModel() {

    /**
     * Starts from a default ViewState, so observers see empty lists until the first collected
     * emission.
     */
    private val _stateFlow = MutableStateFlow(ViewState())
    override val stateFlow: StateFlow<ViewState> = _stateFlow

    /**
     * Has no replay, so an action emitted while nothing collects is not kept for a later
     * collector.
     */
    override val actionFlow: MutableSharedFlow<Action> = MutableSharedFlow()
    /**
     * The working copy that handlers change with copy(); _stateFlow only changes when
     * postViewState publishes it.
     */
    private var currentState = ViewState()

    init {
        executeBackground(viewModelScope) {

            // Read once before collecting, so isPremiumUser in state keeps this value for every
            // later emission, while handleToolClick rereads it on each click.
            val premium = getIsPremiumUseCase.execute()

            // Each emission rebuilds the lists and the grouping. Fields not set here, such as
            // popup, contextualTool or currentCategoryPage, carry over from currentState.
            observeToolsMainListsUseCase.execute().collect { tools ->

                val generalTools =
                    mapper.mapTools(tools.general)

                val favList = mapper.mapTools(tools.favorite)
                val recentList = mapper.mapTools(tools.recentTools)

                // Sorting by category order and then orderInsideCategory comes before groupBy,
                // which keeps first-seen key order. For example, tools with (category order 2,
                // inner 1), (1, 3) and (1, 2) become {category 1: [inner 2, inner 3], category 2:
                // [inner 1]}.
                val grouped =
                    generalTools
                        .sortedWith(
                            compareBy<ToolUIModel> { it.categories.order }
                                .thenBy { it.orderInsideCategory }
                        )
                        .groupBy { it.categories }

                // expandedStatus is reread from settings on every emission, so it matches what
                // onExpandChanged stored.
                currentState =
                    currentState.copy(
                        generalList = generalTools,
                        favoriteList = favList,
                        recentToolsList = recentList,
                        toolsByCategory = grouped,
                        isPremiumUser = premium,
                        expandedStatus = getSectionExpandStatus(),
                    )

                postViewState()
            }
        }
    }

    // ------------------------------------------------------------
    // USER INTENTS
    // ------------------------------------------------------------

    override fun onDropToFavorites(tool: ToolUIModel) {
        executeBackground(viewModelScope) {
            markToolAsFavorite(tool, isDragging = true)
        }
    }

    override fun onReorder(list: ToolListId, itemIds: List<String>) {
        executeBackground(viewModelScope) {
            // Only GENERAL is reported as Tools; every other list id is reported with the
            // FavoriteTools referrer.
            tracker.trackToolEvent(ToolAction.ReorderTool(referrer = if (list == ToolListId.GENERAL) AppReferrer.Tools else AppReferrer.FavoriteTools))
            updateToolsOrderUseCase.execute(list, itemIds)
        }
    }

    override fun onToolClick(list: ToolListId, tool: ToolUIModel) {
        // Any list id other than GENERAL or FAVORITES is reported as a recent-tools click.
        handleToolClick(
            clickFrom =
                when (list) {
                    ToolListId.GENERAL -> ClickFrom.ALL_TOOLS
                    ToolListId.FAVORITES -> ClickFrom.FAVORITE_TOOLS
                    else -> ClickFrom.RECENT_TOOLS
                },
            tool = tool,
        )
    }

    override fun onToolLongClick(tool: ToolUIModel, rect: Rect) {
        executeBackground(viewModelScope) {
            // Stores the pressed tool as contextualTool so that onPopupAction later knows which
            // tool the menu belongs to; rect positions the popup.
            currentState =
                currentState.copy(
                    contextualTool = tool,
                    popup =
                        FilePopup(
                            rect = rect,
                            firstLevelOptions = ContextualOptionsProvider.getToolContextualOption(tool),
                        ),
                )

            postViewState()
        }
    }

    override fun onDismissDialog() {
        executeBackground(viewModelScope) {
            currentState =
                currentState.copy(popup = null, showFavoriteToolsSelector = false, currentDialog = null)
            postViewState()
        }
    }

    override fun onPopupAction(action: ContextualAction) {
        executeBackground(viewModelScope) {
            // The popup is closed and published before acting. contextualTool is not cleared, so
            // it keeps the last long-pressed tool.
            currentState = currentState.copy(popup = null)
            postViewState()

            // If no tool was ever long-pressed, the action is ignored once the popup is closed.
            val tool = currentState.contextualTool ?: return@executeBackground

            when (action) {
                is ContextualAction.FavoriteAction -> markToolAsFavorite(tool, isDragging = false)
                is ContextualAction.RemoveFavoriteAction -> unmarkFavoriteTool(tool)
                is ContextualAction.OpenTool -> {
                    // handleToolClick starts its own executeBackground block, so the open action
                    // is emitted from there rather than from inside this one.
                    handleToolClick(ClickFrom.MENU, tool)
                }
                else -> {}
            }
        }
    }

    override fun onDragStart() {
        executeBackground(viewModelScope) {
            currentState = currentState.copy(popup = null)
            postViewState()
        }
    }

    override fun onPageSet(page: Int) {
        executeBackground(viewModelScope) {
            currentState = currentState.copy(currentCategoryPage = page)
            postViewState()
        }
    }

    override fun onAddFavoritesClick() {
        executeBackground(viewModelScope) {
            tracker.trackToolEvent(ToolAction.OpenFavToolsMenu())
            currentState = currentState.copy(showFavoriteToolsSelector = true)
            postViewState()
        }
    }

    override fun onShowMoreDescriptionClick(toolUIModel: ToolUIModel) {
        executeBackground(viewModelScope) {
            tracker.trackToolEvent(ToolAction.ToolInfo(toolName = toolUIModel.tool.internalName))
            currentState =
                currentState.copy(currentDialog = Dialog.ToolInfoDialog(tool = toolUIModel))
            postViewState()
        }
    }

    override fun onExpandChanged(key: String, expanded: Boolean) {
        executeBackground(viewModelScope) {
            // The status is written first and then both keys are read back, so state mirrors what
            // settings hold.
            val status = if (expanded) ExpandableSectionStatus.Expanded else ExpandableSectionStatus.Collapsed
            settingsManager.setExpandableSectionStatus(key, status)
            currentState = currentState.copy(expandedStatus = getSectionExpandStatus())
            postViewState()
        }
    }

    override fun onIndicatorClick(tab: ToolCategory) {
        // Only records analytics. It changes no state and runs directly on the caller rather than
        // in executeBackground.
        tracker.trackToolEvent(ToolAction.ToolFilterClick(category = tab.internalName))
    }

    /**
     * The analytics event is sent before the use case, so it is recorded even if execute then
     * fails.
     */
    private suspend fun markToolAsFavorite(tool: ToolUIModel, isDragging: Boolean) {
        tracker.trackToolEvent(
            ToolAction.ToolAddToFavorite(
                toolName = tool.tool.internalName,
                referrer = if (isDragging) AppReferrer.Drag else AppReferrer.Menu,
            ),
        )
        markToolAsFavoriteUseCase.execute(tool.id)
    }

    private suspend fun unmarkFavoriteTool(tool: ToolUIModel) {
        tracker.trackToolEvent(ToolAction.ToolRemoveFromFavorite(toolName = tool.tool.internalName))

        unMarkFavoriteToolUseCase.execute(tool.id)
    }

    private suspend fun postViewState() {
        _stateFlow.emit(currentState)
    }

    private fun handleToolClick(clickFrom: ClickFrom, tool: ToolUIModel) {
        executeBackground(viewModelScope) {
            // Premium status is read fresh here instead of taken from currentState.isPremiumUser,
            // which was read once at start-up.
            val isPremium = getIsPremiumUseCase.execute()

            // A premium tool opened by a non-premium user goes to the premium screen, unless it is
            // CropPdf, PdfA or OcrPdf. Those three open for everyone, as do all non-premium tools.
            if (
                tool.tool.isPremium &&
                !isPremium &&
                tool.tool != Tools.CropPdf &&
                tool.tool != Tools.PdfA &&
                tool.tool != Tools.OcrPdf
            ) {
                actionFlow.emit(Action.OpenPremiumScreen(tool))
            } else {
                actionFlow.emit(Action.OpenTool(tool, from = clickFrom.mapClickFrom()))
            }
        }
    }

    /**
     * Produces the from string passed with Action.OpenTool, one value for each ClickFrom case.
     */
    private fun ClickFrom.mapClickFrom(): String {
        return when (this) {
            ClickFrom.MENU -> "menu"
            ClickFrom.ALL_TOOLS -> "all_tools"
            ClickFrom.RECENT_TOOLS -> "recent_tools"
            ClickFrom.FAVORITE_TOOLS -> "favorite_tools"
        }
    }

    /**
     * Any status other than Expanded counts as false. These keys must match the ones passed to
     * onExpandChanged for a toggle to show up here.
     */
    private suspend fun getSectionExpandStatus(): Map<String, Boolean> {
        return mapOf("all_grid_section" to
                (settingsManager.getExpandableSectionStatus("all_grid_section") is ExpandableSectionStatus.Expanded),
            "favorites_section" to
                    (settingsManager.getExpandableSectionStatus("favorites_section") is ExpandableSectionStatus.Expanded)
        )
    }
}
