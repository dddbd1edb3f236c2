/*
 * Backs a screen where the user picks favourite tools: the observed general tool list is mapped to
 * UI models, and toggle and clear actions replace a working copy that is then pushed to the state
 * flow. The add button is enabled only while the set of favourite ids differs from a baseline
 * taken when the list last arrived or was last saved. Saving splits the tools into favourites and
 * the rest, persists both lists, resets the baseline, logs an analytics event and emits a close
 * action.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import androidx.lifecycle.viewModelScope
import com.android.domain.usecases.tools.ObserveToolsMainListsUseCase
import com.android.domain.usecases.tools.UpdateFavoriteToolsUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.ToolUIModelMapper
import com.android.ilovepdf.ui.model.ToolUIModel
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FavoriteToolsSelectorViewModelImpl(
    private val observeToolsLists: ObserveToolsMainListsUseCase,
    private val updateFavoriteToolsUseCase: UpdateFavoriteToolsUseCase,
    private val mapper: ToolUIModelMapper,
    private val tracker: AnalyticsTracker
) : FavoriteToolsSelectorViewModel() {

    private val _stateFlow = MutableStateFlow(ViewState())
    override val stateFlow: StateFlow<ViewState> = _stateFlow

    private val _actionFlow = MutableSharedFlow<Action>()
    override val actionFlow = _actionFlow

    /**
     * Working copy that every handler reads and replaces before posting it; the state flow only
     * receives it.
     */
    private var currentState = ViewState()
    private var initialCheckedIds: Set<String> = emptySet()

    init {
        executeBackground(viewModelScope) {
            observeToolsLists.execute()
                .collect { generalToolsLists ->
                    val tools = mapper.mapTools(generalToolsLists.general)
                    // Each new emission resets the baseline to the incoming favourites, so the
                    // check below returns false and the button is disabled, dropping any unsaved
                    // toggles.
                    initialCheckedIds = tools.filter { it.isFavorite }.map { it.id }.toSet()
                    currentState = currentState.copy(
                        tools = tools,
                        addButtonIsEnabled = dataHasChanged(tools)
                    )
                    postViewState()
                }
        }
    }

    override fun onToolSelected(tool: ToolUIModel) {
        executeBackground(viewModelScope) {
            val tools = currentState.tools.map {
                // Only the tool with the matching id flips; with baseline {a}, tapping b gives {a,
                // b} and enables the button, and tapping b again gives {a} and disables it.
                if (tool.id == it.id) it.copy(isFavorite = !it.isFavorite) else it.copy()
            }
            currentState = currentState.copy(
                tools = tools,
                addButtonIsEnabled = dataHasChanged(tools)
            )
            postViewState()
        }
    }

    override fun onAddToolsPressed() {
        executeBackground(viewModelScope) {
            val toolsUIModel = currentState.tools
            val preferredTools = toolsUIModel.filter { it.isFavorite }.map { it.id }
            val toolsPool = toolsUIModel.filter { !it.isFavorite }.map { it.id }
            updateFavoriteToolsUseCase.execute(preferredTools, toolsPool)
            // The baseline is reset after persisting, so the saved selection now counts as
            // unchanged.
            initialCheckedIds = currentState.tools.filter { it.isFavorite }.map { it.id }.toSet()
            tracker.trackToolEvent(ToolAction.AddFavToolsClick(
                extraParams = EventsExtraParams(
                    tools = initialCheckedIds.toList()
                )
            ))
            // Short pause before closing the selector
            delay(100)
            _actionFlow.emit(Action.Close)
        }
    }

    override fun onClearPressed() {
        executeBackground(viewModelScope) {
            val tools = currentState.tools
                .map { it.copy(isFavorite = false) }
            // The clear event is tracked even when no tool was a favourite.
            tracker.trackToolEvent(ToolAction.ResetToolFavClick())
            currentState = currentState.copy(
                tools = tools,
                addButtonIsEnabled = dataHasChanged(tools)
            )
            postViewState()
        }
    }


    private suspend fun postViewState() {
        _stateFlow.emit(currentState)
    }

    private fun dataHasChanged(newList: List<ToolUIModel>): Boolean {
        // Ids are compared as sets, so order and duplicates do not count as changes.
        return newList.filter { it.isFavorite }.map { it.id }.toSet() != initialCheckedIds
    }
}
