package com.android.ilovepdf.presentation.viewmodel.tools

import androidx.compose.ui.geometry.Rect
import com.android.common.models.ToolListId
import com.android.ilovepdf.ui.model.ContextualAction
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Tools landing and favourite tools selector: ToolsLandingViewModelImpl and FavoriteToolsSelectorViewModelImpl
 * from the Application's Koin, over the tools list that the app's Room database is seeded with.
 */
@RunWith(RobolectricTestRunner::class)
class ToolsLandingViewModelTest {
    @After fun tearDown() { stopKoin() }

    /** Waits for a state that passes [check], running the main looper meanwhile (the view model posts there too). */
    private fun <T> StateFlow<T>.awaitFor(check: (T) -> Boolean): T {
        var seen: T? = null
        AppTestSupport.waitFor("the state") { value.takeIf(check)?.also { seen = it } != null }
        return seen!!
    }

    @Test
    fun aToolAddedFromItsMenuBecomesAFavouriteAndOpensFromThere() = runBlocking {
        val vm = GlobalContext.get().get<ToolsLandingViewModel>()
        // the app's database outlives each test's Application, so a tool that isn't a favourite yet is taken
        val start = vm.stateFlow.awaitFor { it.generalList.isNotEmpty() }
        val tool = start.generalList.first { !it.isFavorite }

        vm.onToolLongClick(tool, Rect(0f, 0f, 10f, 10f))
        val withPopup = vm.stateFlow.awaitFor { it.popup != null }
        assertEquals(listOf(ContextualAction.FavoriteAction, ContextualAction.OpenTool), withPopup.popup!!.firstLevelOptions.map { it.action })

        vm.onPopupAction(ContextualAction.FavoriteAction)
        val favourite = vm.stateFlow.awaitFor { state ->
            state.favoriteList.any { it.id == tool.id } && state.popup == null && state.generalList.first { it.id == tool.id }.isFavorite
        }

        val action = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { vm.actionFlow.first() } }
        val fromFavourites = favourite.favoriteList.first { it.id == tool.id }
        vm.onToolClick(ToolListId.FAVORITES, fromFavourites)
        assertEquals(ToolsLandingViewModel.Action.OpenTool(fromFavourites, "favorite_tools"), action.await())
    }

    @Test
    fun collapsedSectionsAreStoredAndRead() {
        val vm = GlobalContext.get().get<ToolsLandingViewModel>()
        vm.stateFlow.awaitFor { it.generalList.isNotEmpty() }
        vm.onExpandChanged("favorites_section", false)
        vm.stateFlow.awaitFor { it.expandedStatus == mapOf("all_grid_section" to true, "favorites_section" to false) }

        // a new landing screen reads what was stored
        val again = GlobalContext.get().get<ToolsLandingViewModel>()
        again.stateFlow.awaitFor { it.generalList.isNotEmpty() && it.expandedStatus!!["favorites_section"] == false }
    }

    @Test
    fun theSelectorSavesOnlyAChangedChoice_andTheLandingFollows() = runBlocking {
        val selector = GlobalContext.get().get<FavoriteToolsSelectorViewModel>()
        val tools = selector.stateFlow.awaitFor { it.tools.isNotEmpty() }.tools
        val initial = tools.filter { it.isFavorite }.map { it.id }
        val (first, second) = tools.filter { !it.isFavorite }.take(2)
        fun chosen(state: FavoriteToolsSelectorViewModel.ViewState) = state.tools.filter { it.isFavorite }.map { it.id }

        selector.onToolSelected(first)
        selector.stateFlow.awaitFor { it.addButtonIsEnabled }
        selector.onToolSelected(first)
        selector.stateFlow.awaitFor { !it.addButtonIsEnabled && chosen(it) == initial }

        // one click after another, as a person taps (each toggle runs on its own background job)
        selector.onToolSelected(second)
        selector.stateFlow.awaitFor { chosen(it).size == initial.size + 1 }
        selector.onToolSelected(first)
        selector.stateFlow.awaitFor { it.addButtonIsEnabled && chosen(it).size == initial.size + 2 }
        val closed = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { selector.actionFlow.first() } }
        selector.onAddToolsPressed()
        closed.await()

        val landing = GlobalContext.get().get<ToolsLandingViewModel>()
        val expected = tools.map { it.id }.filter { it in initial + first.id + second.id }
        // favourites keep the order of the full list
        landing.stateFlow.awaitFor { state -> state.favoriteList.map { it.id } == expected }
        assertFalse(selector.stateFlow.awaitFor { true }.addButtonIsEnabled)
    }
}
