package com.android.domain.usecases.tools

import com.android.common.models.Tool
import com.android.common.models.ToolListId
import com.android.domain.ToolsRepository
import com.android.domain.models.ToolsLists
import com.android.domain.usecases.landing.RecentToolsFetcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Implementation of [ObserveToolsMainListsUseCase] that fetches data from the
 * [ToolsRepository] (for general and favorite tools) and the [RecentToolsFetcher]
 * (for recently used tools).
 *
 * It aggregates these data sources using a reactive combination to provide a unified,
 * continuously updating stream of [ToolsLists].
 */
class ObserveToolsMainListsUseCaseImpl(
    private val repository: ToolsRepository,
    private val recentToolsFetcher: RecentToolsFetcher,
) : ObserveToolsMainListsUseCase {

    /**
     * Executes the observation by combining the reactive streams of tools, favorites, and
     * recent tools from their respective sources.
     *
     * @return A continuously updating [Flow] emitting [com.android.domain.models.ToolsLists].
     */
    override suspend fun execute(): Flow<ToolsLists> {
        // Each ToolListId yields a separate repository flow.
        val allToolsFlow = repository.observeTools(ToolListId.GENERAL.value)
        val favoritesFlow = repository.observeTools(ToolListId.FAVORITES.value)
        // Recent tools come from the fetcher, not the repository.
        val recentToolsFlow = recentToolsFetcher.observeRecentTools()
        // Combine emits nothing until all three flows have emitted once. After that it re-emits on
        // any change, reusing the latest values of the other flows.
        return combine(allToolsFlow, favoritesFlow, recentToolsFlow) { all, favorites, recent ->
            ToolsLists(
                general = all,
                favorite = favorites,
                recentTools = recent.map { Tool(it, isFavorite = false) },
            )
        }
    }
}
