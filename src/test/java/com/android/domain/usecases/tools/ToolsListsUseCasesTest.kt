/*
 * Seeds the general tool list with four ids through AppStoresRule. It checks how marking,
 * unmarking, reordering and the favourite selector change the lists from
 * ObserveToolsMainListsUseCase, and how stored recent tools come back. lists() takes the flow's
 * first emission, so each call reads the current state.
 */
package com.android.domain.usecases.tools

import android.app.Application
import com.android.common.models.ToolListId
import com.android.domain.usecases.AppStoresRule
import com.android.domain.usecases.StoreRecentToolUseCase
import com.android.domain.usecases.landing.RecentToolsFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Tools landing, favourite tools selector and recent tools: the use cases through ToolsRepositoryImpl,
 * LocalToolsDataSource and ToolsStoreImpl to Room's ToolListDao, and through SettingsRepositoryImpl to Room's recent tools.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolsListsUseCasesTest {
    @get:Rule
    val app = AppStoresRule(listOf("merge", "split", "compress", "rotate"))

    private suspend fun lists() = app.get<ObserveToolsMainListsUseCase>().execute().first()
    private suspend fun favourites() = lists().favorite.map { it.id }

    @Test
    fun landingListsFollowFavouritesAndDraggedOrder() = runBlocking(Dispatchers.IO) {
        assertEquals(listOf("merge", "split", "compress", "rotate"), lists().general.map { it.id })
        assertEquals(emptyList<String>(), favourites())

        app.get<MarkToolAsFavoriteUseCase>().execute("compress")
        app.get<MarkToolAsFavoriteUseCase>().execute("merge")
        // Marking compress again is expected not to add a duplicate. Favourites keep the order in
        // which tools were marked, while the general list keeps its own order.
        app.get<MarkToolAsFavoriteUseCase>().execute("compress")
        assertEquals(listOf("compress", "merge"), favourites())
        assertEquals(listOf("merge", "compress"), lists().general.filter { it.isFavorite }.map { it.id })

        // The general and favourite lists are each given their own order, and neither reorder
        // changes the other list.
        app.get<UpdateToolsOrderUseCase>().execute(ToolListId.GENERAL, listOf("rotate", "merge", "compress", "split"))
        app.get<UpdateToolsOrderUseCase>().execute(ToolListId.FAVORITES, listOf("merge", "compress"))
        assertEquals(listOf("rotate", "merge", "compress", "split"), lists().general.map { it.id })
        assertEquals(listOf("merge", "compress"), favourites())

        app.get<UnMarkFavoriteToolUseCase>().execute("merge")
        assertEquals(listOf("compress"), favourites())
        // A newly marked tool is expected to go to the end of the dragged favourites order.
        app.get<MarkToolAsFavoriteUseCase>().execute("split")
        assertEquals(listOf("compress", "split"), favourites())
    }

    @Test
    fun favouriteSelectorAddsAndRemovesInOneStep() = runBlocking(Dispatchers.IO) {
        app.get<MarkToolAsFavoriteUseCase>().execute("merge")
        app.get<MarkToolAsFavoriteUseCase>().execute("split")

        // The first list is added and the second removed. Merge, already a favourite, stays,
        // rotate is added and split is removed, which leaves merge then rotate.
        app.get<UpdateFavoriteToolsUseCase>().execute(listOf("rotate", "merge"), listOf("split"))

        assertEquals(listOf("merge", "rotate"), favourites())
    }

    @Test
    fun recentToolsComeNewestFirstAndAtMostFive() = runBlocking(Dispatchers.IO) {
        val store = app.get<StoreRecentToolUseCase>()
        for (tool in listOf("merge", "split", "compress", "rotate", "protect", "unlock", "merge")) {
            store.execute(tool)
            // The stores are spaced apart in time so that ordering them by when they were stored
            // has no ties.
            Thread.sleep(3)
        }

        // Seven stores cover six distinct tools. The second merge moves it to the front, and
        // split, the oldest remaining, falls outside the five kept.
        val recent = listOf("merge", "unlock", "protect", "rotate", "compress")
        assertEquals(recent, app.get<RecentToolsFetcher>().getRecentTools())
        assertEquals(recent, lists().recentTools.map { it.id })
    }
}
