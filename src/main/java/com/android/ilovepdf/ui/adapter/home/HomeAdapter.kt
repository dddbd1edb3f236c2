/*
 * Drives the home screen's vertical list of sections. Each section is a SectionUIModel whose
 * sectionType picks one of four view holder kinds. The callbacks are handed to the holders when
 * they are created, so clicks, banner actions, recent sub-section switches, tool picks and
 * horizontal scroll offsets reach the screen without this adapter handling them. Sections live in
 * an AsyncListDiffer; binds read its current list and forward a Bundle payload for partial
 * updates. Attach and detach events are passed on to each holder.
 */
package com.android.ilovepdf.ui.adapter.home

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.home.diffUtils.SectionDiffUtils
import com.android.ilovepdf.ui.adapter.home.viewholders.BannersSectionViewHolder
import com.android.ilovepdf.ui.adapter.home.viewholders.FavoriteFilesSectionViewHolder
import com.android.ilovepdf.ui.adapter.home.viewholders.RecentFilesSectionViewHolder
import com.android.ilovepdf.ui.adapter.home.viewholders.RecentToolSectionViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.banner.BannerListener
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel

class HomeAdapter(
    private val itemListener: ItemListener<FileModel>,
    private val bannerListener: BannerListener,
    private val onRecentSubSectionSelected: (RecentFilesUIModel.Type) -> Unit,
    private val onRecentToolSelected: (Tools) -> Unit,
    private val onScrollX: (Int) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<SectionUIModel>>() {

    companion object {
        /**
         * View type ids only need to differ from one another. RECENT_OPENED_TYPE has its own id
         * even though it shares a holder class, so RecyclerView pools those holders separately.
         */
        private const val RECENT_FILES_TYPE = 1
        private const val BANNERS_TYPE = 2
        private const val FAVORITES_TYPE = 3
        private const val RECENT_OPENED_TYPE = 4
        private const val RECENT_TOOLS_TYPE = 5
        /**
         * Returned by getItemViewType for any unlisted section type.
         */
        private const val UNKNOWN = -1
    }

    private val differ = AsyncListDiffer<SectionUIModel>(this, SectionDiffUtils().diffUtilCallback)

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Example: a FAVORITES section at position 2 yields 3, which onCreateViewHolder turns into a
     * FavoriteFilesSectionViewHolder.
     */
    override fun getItemViewType(position: Int) = when (differ.currentList[position].sectionType) {
        SectionTypeModel.RECENT_FILES -> RECENT_FILES_TYPE
        SectionTypeModel.BANNERS -> BANNERS_TYPE
        SectionTypeModel.FAVORITES -> FAVORITES_TYPE
        SectionTypeModel.RECENT_OPENED -> RECENT_OPENED_TYPE
        SectionTypeModel.RECENT_TOOLS -> RECENT_TOOLS_TYPE
        else -> UNKNOWN
    }

    /**
     * Any view type without a branch here throws. Every submitted section must therefore map to
     * one of these five types. A recently opened section uses the recent files holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<SectionUIModel> = when (viewType) {
        // Recent files and recently opened sections both get onScrollX, so each can report its
        // horizontal offset.
        RECENT_FILES_TYPE, RECENT_OPENED_TYPE -> RecentFilesSectionViewHolder.getViewHolder(parent, itemListener, onRecentSubSectionSelected, onScrollX)
        BANNERS_TYPE -> BannersSectionViewHolder.getViewHolder(parent, bannerListener)
        FAVORITES_TYPE -> FavoriteFilesSectionViewHolder.getViewHolder(parent, itemListener)
        RECENT_TOOLS_TYPE -> RecentToolSectionViewHolder.getViewHolder(parent, onRecentToolSelected)
        else -> throw Exception()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SectionUIModel>, position: Int) {
        // Delegates with an empty payload list, which leads to a full bindItem.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<SectionUIModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = differ.currentList[position]
        // Only a Bundle in the first payload slot leads to a partial bind. Other payloads lead to
        // a full rebind.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            holder.bindItemWithPayload(item, payloads[0] as Bundle)
        } else {
            holder.bindItem(item)
        }
    }

    /**
     * Sections are diffed through SectionDiffUtils and applied asynchronously.
     */
    fun setupItems(items: List<SectionUIModel>) = differ.submitList(items)

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<SectionUIModel>) {
        // Lets the holder react when its section leaves the window, before RecyclerView's own
        // handling runs.
        holder.onViewDetachedFromWindow()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<SectionUIModel>) {
        // Mirrors the detach hook when the section comes back on screen.
        holder.onViewAttachedToWindow()
        super.onViewAttachedToWindow(holder)
    }
}
