/*
 * Builds the home screen content in two ways: as a fixed list of sections, or as a flow of
 * configurable blocks. execute walks the default section order and fills each section through its
 * matching fetcher. executeWithBlocks reacts to each emission of the repository's home
 * configurations. For each one it picks the configuration whose time window includes now, or falls
 * back to default blocks. It then adjusts the blocks for the local user, fills them with fetched
 * data, and stores the result in MemoryHome.
 */
package com.android.domain.usecases.landing

import com.android.common.blocks.block_response.Block
import com.android.common.blocks.block_response.BlockPageResponse
import com.android.common.blocks.block_response.ShareAppResponseData
import com.android.domain.HomeRepository
import com.android.domain.UserRepository
import com.android.domain.defaultValues.HomeDefaultValues
import com.android.domain.defaultValues.LandingDefaultValues
import com.android.domain.models.Section
import com.android.domain.models.SectionType
import com.android.domain.models.UserDomainModel
import com.android.domain.utils.DateUtils
import com.android.domain.utils.isNowBetween
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class GetHomeUseCaseImpl(
    private val homeRepository: HomeRepository,
    private val userRepository: UserRepository,
    private val recentFilesFetcher: RecentFilesFetcher,
    private val bannersFetcher: BannersFetcher,
    private val favoritesFetcher: FavoritesFetcher,
    private val recentToolsFetcher: RecentToolsFetcher,
) : GetHomeUseCase {

    /**
     * Sections come out in the order of LandingDefaultValues.sectionOrder, one per entry, so
     * duplicate entries produce duplicate sections.
     */
    override suspend fun execute(): List<Section> = buildList {
        LandingDefaultValues.sectionOrder.forEach { sectionType ->
            add(getSection(sectionType))
        }
    }

    override suspend fun executeWithBlocks(): Flow<List<Block>> =
        homeRepository.getHome()
            .map { homePageResponse ->
                validateAndPublishRightHome(homePageResponse)
            }

    private suspend fun validateAndPublishRightHome(home: List<BlockPageResponse>?): List<Block> {
        // Default blocks are returned without being stored as the current home
        if (home == null) {
            return mapHomeResponse(HomeDefaultValues.blocks)
        }
        // When the list is empty or no window covers now, the default blocks are used, and unlike
        // the null case they are still saved as the current home.
        val mappedBlocks = mapHomeResponse(home.getRightHomeBlocksByTime())
        MemoryHome.saveCurrentHome(mappedBlocks)
        return mappedBlocks
    }

    /**
     * Configurations are checked in list order, so when windows overlap the earliest listed one
     * wins.
     */
    private fun List<BlockPageResponse>.getRightHomeBlocksByTime(): List<Block> =
        this.firstOrNull { rightConfig ->
            isNowBetween(rightConfig.from, rightConfig.to)
        }?.blocks ?: HomeDefaultValues.blocks

    private suspend fun mapHomeResponse(blocks: List<Block>): List<Block> {
        // The user is read once per mapping. A null user keeps the premium banner, because only
        // premium == true removes it.
        val user: UserDomainModel? = getUser()
        // Premium users don't see the premium banner
        return blocks
            .filter { !(it.type == "premium_banner" && user?.premium == true) }
            .map { block: Block ->
                when (block.type) {
                    "recent_files" -> Block(
                        block.type, Section(sectionType = SectionType.RECENT_FILES, recentFilesFetcher.getRecent())
                    )

                    "recent_tools" -> Block(
                        block.type, Section(sectionType = SectionType.RECENT_TOOLS, recentToolsFetcher.getRecentTools())
                    )

                    "favorite" -> Block(
                        block.type, Section(
                            sectionType = SectionType.FAVORITES, favoritesFetcher.getFavorites()
                        )
                    )

                    "share_app" -> {
                        // Null data yields a share_app block whose data is null.
                        val shareAppResponse = block.data as ShareAppResponseData?
                        Block(
                            block.type, shareAppResponse?.copy(
                                multimediaRanges = shareAppResponse.multimediaRanges?.filter {
                                    // Only media ranges whose hour range covers the current time
                                    // are kept, and a null list becomes an empty one.
                                    DateUtils.isInHourRange(it.range.from, it.range.to)
                                } ?: emptyList()
                            )
                        )
                    }

                    else -> block
                }
            }
    }

    /**
     * Any section type without its own branch gets an empty item list.
     */
    private suspend fun getSection(sectionType: SectionType): Section = when (sectionType) {
        SectionType.RECENT_FILES -> Section(sectionType, recentFilesFetcher.getRecent())
        SectionType.FAVORITES -> Section(sectionType, favoritesFetcher.getFavorites())
        SectionType.RECENT_TOOLS -> Section(sectionType, recentToolsFetcher.getRecentTools())
        SectionType.BANNERS -> Section(sectionType, bannersFetcher.getBanners())
        else -> Section(sectionType, emptyList())
    }

    /**
     * Suspends until the local user flow emits, and then uses only that first value.
     */
    private suspend fun getUser() = userRepository.getLocalUserFlow().first()
}
