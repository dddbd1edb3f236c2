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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * D1 tools landing and D2 favourite tools selector: ToolsLandingViewModelImpl and FavoriteToolsSelectorViewModelImpl
 * from the Application's Koin, over the tools list that the app's Room database is seeded with.
 */
@RunWith(RobolectricTestRunner::class)
class ToolsLandingViewModelTest {
    @After fun tearDown() { stopKoin() }

    private fun <T> StateFlow<T>.awaitFor(check: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { first(check) } }

    @Test
    fun d1_aToolAddedFromItsMenuBecomesAFavouriteAndOpensFromThere() = runBlocking {
        val vm = GlobalContext.get().get<ToolsLandingViewModel>()
        val start = vm.stateFlow.awaitFor { it.generalList.isNotEmpty() }
        assertEquals(emptyList<String>(), start.favoriteList.map { it.id })
        val merge = start.generalList.first { it.id == "merge" }

        vm.onToolLongClick(merge, Rect(0f, 0f, 10f, 10f))
        val withPopup = vm.stateFlow.awaitFor { it.popup != null }
        assertEquals(listOf(ContextualAction.FavoriteAction, ContextualAction.OpenTool), withPopup.popup!!.firstLevelOptions.map { it.action })

        vm.onPopupAction(ContextualAction.FavoriteAction)
        val favourite = vm.stateFlow.awaitFor { it.favoriteList.isNotEmpty() && it.popup == null }
        assertEquals(listOf("merge"), favourite.favoriteList.map { it.id })
        assertTrue(favourite.generalList.first { it.id == "merge" }.isFavorite)

        val action = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { vm.actionFlow.first() } }
        vm.onToolClick(ToolListId.FAVORITES, favourite.favoriteList.single())
        assertEquals(ToolsLandingViewModel.Action.OpenTool(favourite.favoriteList.single(), "favorite_tools"), action.await())
    }

    @Test
    fun d1_collapsedSectionsAreStoredAndRead() {
        val vm = GlobalContext.get().get<ToolsLandingViewModel>()
        vm.stateFlow.awaitFor { it.generalList.isNotEmpty() }
        vm.onExpandChanged("favorites_section", false)
        vm.stateFlow.awaitFor { it.expandedStatus == mapOf("all_grid_section" to true, "favorites_section" to false) }

        // a new landing screen reads what was stored
        val again = GlobalContext.get().get<ToolsLandingViewModel>()
        again.stateFlow.awaitFor { it.generalList.isNotEmpty() && it.expandedStatus!!["favorites_section"] == false }
    }

    @Test
    fun d2_theSelectorSavesOnlyAChangedChoice_andTheLandingFollows() = runBlocking {
        val selector = GlobalContext.get().get<FavoriteToolsSelectorViewModel>()
        val tools = selector.stateFlow.awaitFor { it.tools.isNotEmpty() }.tools
        val split = tools.first { it.id == "split" }
        val rotate = tools.first { it.id == "rotate" }

        selector.onToolSelected(split)
        selector.stateFlow.awaitFor { it.addButtonIsEnabled }
        selector.onToolSelected(split)
        selector.stateFlow.awaitFor { !it.addButtonIsEnabled && it.tools.none { t -> t.isFavorite } }

        selector.onToolSelected(rotate)
        selector.onToolSelected(split)
        selector.stateFlow.awaitFor { it.addButtonIsEnabled && it.tools.count { t -> t.isFavorite } == 2 }
        val closed = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { selector.actionFlow.first() } }
        selector.onAddToolsPressed()
        closed.await()

        val landing = GlobalContext.get().get<ToolsLandingViewModel>()
        val state = landing.stateFlow.awaitFor { it.favoriteList.isNotEmpty() }
        // favourites keep the order of the full list
        assertEquals(listOf("split", "rotate"), state.favoriteList.map { it.id })
        assertFalse(selector.stateFlow.awaitFor { true }.addButtonIsEnabled)
    }
}
