/*
 * A RecyclerView view holder that shows a recent-files section as two horizontal lists: a row of
 * subsection tabs above a row of files. bindItem stores the section model, then sets up both
 * recyclers, rebuilds the tabs from the model and attaches one scroll listener that reports the
 * files list's horizontal offset through onScrollX. A tab click replaces the stored model with a
 * copy whose selectedSubSection is the tab's tag, reports that type through
 * onRecentSubSectionSelected and rebuilds the tabs. Partial rebinds through bindItemWithPayload
 * only replace the stored model and call setupList when the "LIST_CHANGED" flag is set.
 */
package com.android.ilovepdf.ui.adapter.home.viewholders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemRecentFilesSectionBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.SectionTabAdapter
import com.android.ilovepdf.ui.adapter.home.RecentFilesAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.android.ilovepdf.ui.model.SectionTabUIModel
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.utils.CarouselItemDecoration
import com.android.ilovepdf.utils.ResourceUtils
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

class RecentFilesSectionViewHolder(
    itemView: View,
    private val itemListener: ItemListener<FileModel>,
    private val onRecentSubSectionSelected: (RecentFilesUIModel.Type) -> Unit,
    private val onScrollX: (Int) -> Unit
) : BaseViewHolder<SectionUIModel>(itemView) {

    /**
     * Holds the last bound section; getSubsectionTabs reads its list and selectedSubSection, and
     * onTabSelected swaps it for a modified copy.
     */
    private lateinit var currentItem: SectionUIModel
    private val binding = ItemRecentFilesSectionBinding.bind(itemView)
    private val adapter by lazy { RecentFilesAdapter(itemListener) }
    /**
     * Passing ::onTabSelected routes every tab click back into this holder.
     */
    private val tabsAdapter by lazy { SectionTabAdapter(::onTabSelected) }
    private val snapHelper by lazy { GravitySnapHelper(GravityCompat.START) }
    /**
     * Half of the dimension resource, using integer division, so a 15px margin becomes 7px.
     */
    private val itemMargin by lazy { itemView.context.resources.getDimensionPixelSize(R.dimen.recent_file_margin)/2 }
    /**
     * This one instance is added to both tabsRecycler and recycler, so both rows get the same
     * spacing.
     */
    private val itemDecoration by lazy { CarouselItemDecoration(itemMargin) }
    private val isTablet = ResourceUtils.isTablet(itemView.context)
    /**
     * Keeps the scroll listener from being added again each time bindItem runs on a reused holder.
     */
    private var isParallaxListenerAdded = false

    override fun bindItem(item: SectionUIModel) {
        currentItem = item
        setupTabsRecycler()
        setupFilesRecycler()
        setupSubsectionTabs()
        setupBackgroundParallax()
    }

    private fun onTabSelected(tabUIModel: SectionTabUIModel) {
        // Only this holder's copy changes here; the caller learns of the choice through the
        // callback on the next line.
        currentItem = currentItem.copy(selectedSubSection = tabUIModel.tag)
        // Tabs are built in getSubsectionTabs with the subsection type as their tag, so the cast
        // holds for them.
        onRecentSubSectionSelected.invoke(tabUIModel.tag as RecentFilesUIModel.Type)
        // Rebuilding the tabs moves the selected flag to the clicked tab.
        setupSubsectionTabs()
        setupList()
    }

    private fun setupTabsRecycler() {
        // Decoration is added once so rebinding does not stack its offsets.
        if (binding.tabsRecycler.itemDecorationCount < 1) {
            binding.tabsRecycler.addItemDecoration(itemDecoration)
        }
        binding.tabsRecycler.adapter = tabsAdapter
        binding.tabsRecycler.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
    }

    private fun setupFilesRecycler() {
        if (binding.recycler.itemDecorationCount < 1) {
            binding.recycler.addItemDecoration(itemDecoration)
        }
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        setupList()
    }

    private fun setupSubsectionTabs() {
        val subsectionTabs = getSubsectionTabs()
        tabsAdapter.setupItems(subsectionTabs)
    }

    override fun bindItemWithPayload(item: SectionUIModel, payload: Bundle) {
        currentItem = item
        // A payload without the key reads as false, so only currentItem is replaced.
        if (payload.getBoolean("LIST_CHANGED", false)) {
            setupList()
        }
    }

    private fun setupList() {
    }

    private fun setupBackgroundParallax() {
        if (isParallaxListenerAdded) return
        isParallaxListenerAdded = true
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the accumulated offset rather than dx: scrolling right 120px and back 20px
                // reports 100.
                val offsetX = recyclerView.computeHorizontalScrollOffset()
                onScrollX.invoke(offsetX)
            }
        })
    }

    // One tab per subsection that has files; the selected subsection's tab is marked
    private fun getSubsectionTabs(): List<SectionTabUIModel> {
        // Subsections with no files get no tab, so if every list is empty the tab adapter receives
        // an empty list.
        return (currentItem.list as List<RecentFilesUIModel>).filter { it.list.isNotEmpty() }
                .map {
                    // A tab is marked selected only when its type equals selectedSubSection; if
                    // none match, no tab is marked.
                    SectionTabUIModel(getSubsectionTabTitle(it.type), ((currentItem.selectedSubSection as RecentFilesUIModel.Type) == it.type), it.type) }
    }

    private fun getSubsectionTabTitle(type: RecentFilesUIModel.Type): String {
        return itemView.context.getString(
            when (type) {
            RecentFilesUIModel.Type.RECENT_OPENED -> R.string.recent_opened
            RecentFilesUIModel.Type.RECENT_PROCESSED -> R.string.home_processed
            RecentFilesUIModel.Type.RECENT_FILES -> R.string.downloads
        })
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            itemListener: ItemListener<FileModel>,
            onRecentSubSectionSelected: (RecentFilesUIModel.Type) -> Unit,
            onScrollX: (Int) -> Unit
        ): RecentFilesSectionViewHolder {
            val itemView = LayoutInflater.from(parent.context).
                inflate(R.layout.item_recent_files_section, parent, false)
            return RecentFilesSectionViewHolder(
                itemView,
                itemListener,
                onRecentSubSectionSelected,
                onScrollX
            )
        }
    }

}
