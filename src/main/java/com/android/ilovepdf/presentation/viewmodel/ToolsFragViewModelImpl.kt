/*
 * Builds the tools screen content in a sectioned list layout and a flat grid layout and publishes
 * it through LiveData. Each init call takes a shared mutex and sets the mode flag. On the first
 * load of a layout it fetches two banners on the IO dispatcher, fills that layout's cache from
 * ToolsModelProvider, inserts the in-list banner and posts the result. Later calls repost the
 * cache without fetching again. The top banner goes to its own LiveData, while the in-list banner
 * waits in fields that addBannerItemIfPossible reads.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.domain.models.BannerWithImage
import com.android.domain.usecases.GetBannerWithImageUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle

import kotlin.Pair

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ToolsFragViewModelImpl(
    private val getBannerWithImageUseCase: GetBannerWithImageUseCase,
    private val domainToModelMapper: DomainToModelMapper
) : ToolsViewModel() {

    private val _listItemsLiveData = MutableLiveData<List<Pair<SectionTitle, List<Listable>>>>()
    override val listItems: LiveData<List<Pair<SectionTitle, List<Listable>>>> get() = _listItemsLiveData

    private val _gridItems = MutableLiveData<List<Listable>>()
    override val gridItems: LiveData<List<Listable>> get() = _gridItems

    private val _bannerLiveData = MutableLiveData<BannerWithImageModel>()
    override val bannerLiveData: LiveData<BannerWithImageModel> get() = _bannerLiveData

    /**
     * Caches for each layout, filled once and reposted on later init calls, so switching layouts
     * keeps items already built.
     */
    private val listItemsList = mutableListOf<Pair<SectionTitle, List<Listable>>>()
    private val gridItemsList = mutableListOf<Listable>()

    private var currentBannerInList: BannerWithImageModel? = null
    /**
     * Set only by setupBannerInList and never cleared, so one fetched banner can be inserted into
     * both caches when each is first built.
     */
    private var shouldAddBannerInItems: Boolean = false

    private var isGridMode = true

    /**
     * Serializes initListFormat and initGridFormat so the mode flag, the caches and the banner
     * fields are not changed by both at once.
     */
    private val loadMutex = Mutex()

    override fun initListFormat() {
        viewModelScope.launch { loadMutex.withLock {
            // Set under the lock, because addBannerItemIfPossible reads this flag to choose which
            // list receives the banner.
            isGridMode = false
            // For example, the first call finds the cache empty and loads it; a second call finds
            // it filled and only reposts it, with no new banner request.
            if (listItemsList.isEmpty()) {
                withContext(Dispatchers.IO) {
                    fetchBanner()
                    listItemsList.addAll(ToolsModelProvider.getToolsWithSections())
                    addBannerItemIfPossible()
                    _listItemsLiveData.postValue(listItemsList)
                }
            } else {
                _listItemsLiveData.postValue(listItemsList)
            }
        } }
    }

    override fun initGridFormat() {
        viewModelScope.launch { loadMutex.withLock {
            isGridMode = true
            if (gridItemsList.isEmpty()) {
                withContext(Dispatchers.IO) {
                    fetchBanner()
                    gridItemsList.addAll(ToolsModelProvider.getGridToolsItems())
                    addBannerItemIfPossible()
                    _gridItems.postValue(gridItemsList)
                }
            } else {
                _gridItems.postValue(gridItemsList)
            }
        } }
    }

    /**
     * Requests the two banner types one after the other. A null result skips that banner: the top
     * LiveData keeps its earlier value, and the in-list flag stays unchanged.
     */
    private suspend fun fetchBanner() {
        val topToolsBannerResult =
            getBannerWithImageUseCase.execute(GetBannerWithImageUseCase.BannerType.TOP_TOOLS)
        val bannerInToolsListResult =
            getBannerWithImageUseCase.execute(GetBannerWithImageUseCase.BannerType.ITEM_IN_TOOLS)

        topToolsBannerResult?.let { bannerDomain ->
            postTopBanner(bannerDomain)
        }
        bannerInToolsListResult?.let { bannerDomain ->
            setupBannerInList(bannerDomain)
        }
    }

    private fun postTopBanner(bannerDomain: BannerWithImage) {
        _bannerLiveData.postValue(domainToModelMapper.mapBanner(bannerDomain))
    }

    private fun setupBannerInList(bannerDomain: BannerWithImage) {
        currentBannerInList = domainToModelMapper.mapBanner(bannerDomain)
        shouldAddBannerInItems = true
    }

    private fun addBannerItemIfPossible() {

        // Banner goes at position 2 in grid mode, or as its own "premium" section at position 1 in list mode
        safeExecution {
            if (shouldAddBannerInItems && currentBannerInList != null) {

                // Inserting at index 2 needs at least two grid items already present.
                if (gridItemsList.isNotEmpty() && isGridMode)
                    gridItemsList.add(2, currentBannerInList!!)

                // In list mode the banner becomes a section of its own, titled with
                // R.string.premium, right after the first section.
                if (listItemsList.isNotEmpty() && !isGridMode)
                    listItemsList.add(
                        1,
                        Pair(
                            SectionTitle(R.string.premium),
                            listOf<Listable>(currentBannerInList!!)
                        )
                    )
            }
        }
    }
}
