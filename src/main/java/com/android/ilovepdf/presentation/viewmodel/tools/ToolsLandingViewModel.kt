/*
 * Declares the abstract contract between the tools landing screen and its view model, with no
 * behaviour of its own. State reaches the UI through a StateFlow of ViewState, and one-shot
 * requests reach it through a Flow of Action. UI gestures come in through the abstract
 * on-handlers, and the subclass decides how each one changes state.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import com.android.common.models.ToolListId
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.model.ToolCategory
import com.android.ilovepdf.ui.model.ToolUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ToolsLandingViewModel : ViewModel() {
    /**
     * Sealed with two cases, so a when-expression over collected actions can cover OpenTool and
     * OpenPremiumScreen exhaustively.
     */
    sealed class Action {
        data class OpenTool(val tool: ToolUIModel, val from: String) : Action()
        data class OpenPremiumScreen(val tool: ToolUIModel) : Action()
    }

    /**
     * Every field has a default, so ViewState() describes an empty screen: no tools, a non-premium
     * user, no popup or dialog, and category page 0.
     */
    data class ViewState(
        val generalList: List<ToolUIModel> = emptyList(),
        val favoriteList: List<ToolUIModel> = emptyList(),
        val recentToolsList: List<ToolUIModel> = emptyList(),
        val toolsByCategory: Map<ToolCategory, List<ToolUIModel>> = emptyMap(),
        val isPremiumUser: Boolean = false,
        val contextualTool: ToolUIModel? = null,
        val popup: FilePopup? = null,
        val currentCategoryPage: Int = 0,
        val showFavoriteToolsSelector: Boolean = false,
        val currentDialog: Dialog? = null,
        val expandedStatus: Map<String, Boolean>? = null
    )

    /**
     * Sealed so a when over currentDialog can be exhaustive; ToolInfoDialog is its only variant.
     */
    sealed class Dialog {
        data class ToolInfoDialog(val tool: ToolUIModel) : Dialog()
    }

    enum class ClickFrom {
        MENU,
        ALL_TOOLS,
        RECENT_TOOLS,
        FAVORITE_TOOLS
    }

    // One-shot actions for the UI to collect
    abstract val actionFlow: Flow<Action>

    /**
     * As a StateFlow, it always holds a current ViewState, which a new collector receives
     * immediately.
     */
    abstract val stateFlow: StateFlow<ViewState>

    abstract fun onDragStart()

    abstract fun onDropToFavorites(tool: ToolUIModel)

    abstract fun onPopupAction(action: ContextualAction)

    abstract fun onToolLongClick(tool: ToolUIModel, rect: Rect)

    abstract fun onToolClick(list: ToolListId, tool: ToolUIModel)

    abstract fun onReorder(list: ToolListId, itemIds: List<String>)

    abstract fun onExpandChanged(key: String, expanded: Boolean)

    abstract fun onIndicatorClick(tab: ToolCategory)

    abstract fun onPageSet(page: Int)

    abstract fun onDismissDialog()

    abstract fun onAddFavoritesClick()

    abstract fun onShowMoreDescriptionClick(toolUIModel: ToolUIModel)
}
