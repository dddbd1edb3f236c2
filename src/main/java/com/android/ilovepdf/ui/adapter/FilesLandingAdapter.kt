/*
 * Feeds a RecyclerView for a landing screen built from mixed sections: recent files, storage
 * categories, favorite files, an image banner and a banner slider. setupItems replaces the whole
 * list, getItemViewType turns each item's runtime class into an int code, onCreateViewHolder
 * inflates the matching layout and holder for that code, and onBindViewHolder hands the item to
 * that holder. The three file-section holders share itemListener, while both banner holders share
 * bannerListener. Attach and detach events are passed on to the holders so they can react when a
 * section enters or leaves the screen.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.FavoriteFilesSectionViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.RecentFilesSectionViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.StorageCategoriesSectionViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.banner.BannerListener
import com.android.ilovepdf.ui.adapter.viewholder.banner.BannerSliderViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.banner.BannerWithImageViewHolder
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.BannersModel
import com.android.ilovepdf.ui.model.FavoriteFiles
import com.android.ilovepdf.ui.model.FilesLandingItem
import com.android.ilovepdf.ui.model.RecentFiles
import com.android.ilovepdf.ui.model.StorageCategories

class FilesLandingAdapter(
    private val itemListener: ItemListener<FileModel>,
    private val bannerListener: BannerListener
) : RecyclerView.Adapter<BaseViewHolder<FilesLandingItem>>() {

    /**
     * View type codes; getItemViewType maps each handled item class to one code, and
     * onCreateViewHolder must have a branch for every code it can return, with UNKNOWN being the
     * one that throws.
     */
    companion object {
        private const val RECENT_FILES_TYPE = 0
        private const val STORAGE_CATEGORY_TYPE = 1
        private const val FAVORITE_FILES_TYPE = 2
        private const val BANNER_WITH_IMAGE_TYPE = 3
        private const val BANNERS = 4
        private const val UNKNOWN = -1
    }

    private val items = mutableListOf<FilesLandingItem>()

    override fun getItemCount() = items.size

    /**
     * Chooses by runtime class and the first matching branch wins; for example a StorageCategories
     * item at position 1 yields 1 (STORAGE_CATEGORY_TYPE), while an item of any other class yields
     * UNKNOWN and later makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is RecentFiles -> RECENT_FILES_TYPE
            is StorageCategories -> STORAGE_CATEGORY_TYPE
            is FavoriteFiles -> FAVORITE_FILES_TYPE
            is BannerWithImageModel -> BANNER_WITH_IMAGE_TYPE
            is BannersModel -> BANNERS
            else -> UNKNOWN
        }
    }

    /**
     * Each concrete holder is cast to the shared BaseViewHolder<FilesLandingItem> type so one
     * adapter can hold them all; the cast is unchecked, so binding stays correct only because
     * getItemViewType pairs each holder with items of its own class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FilesLandingItem> = when (viewType) {
        RECENT_FILES_TYPE -> createRecentFilesViewHolder(parent) as BaseViewHolder<FilesLandingItem>
        STORAGE_CATEGORY_TYPE -> createStorageCategoriesViewHolder(parent) as BaseViewHolder<FilesLandingItem>
        FAVORITE_FILES_TYPE -> createFavoriteFilesViewHolder(parent) as BaseViewHolder<FilesLandingItem>
        BANNER_WITH_IMAGE_TYPE -> createBannerWithImageViewHolder(parent) as BaseViewHolder<FilesLandingItem>
        BANNERS -> createBannersViewHolder(parent) as BaseViewHolder<FilesLandingItem>
        else -> throw Exception("Can't print this item")
    }

    private fun createRecentFilesViewHolder(parent: ViewGroup) =
        RecentFilesSectionViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.landing_recent_files_item,
            parent, false), itemListener)

    private fun createStorageCategoriesViewHolder(parent: ViewGroup) =
        StorageCategoriesSectionViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.landing_storage_categories_item,
            parent, false), itemListener)

    private fun createFavoriteFilesViewHolder(parent: ViewGroup) =
        FavoriteFilesSectionViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.landing_favorite_files_item,
            parent, false), itemListener)

    private fun createBannerWithImageViewHolder(parent: ViewGroup) =
        BannerWithImageViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.item_image_banner,
            parent, false), bannerListener)

    private fun createBannersViewHolder(parent: ViewGroup) =
        BannerSliderViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.item_banner_slider,
            parent, false), bannerListener)

    /**
     * The holder chosen by the item's view type receives the whole item and reads whatever section
     * data it needs from it.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<FilesLandingItem>, position: Int) {
        holder.bindItem(items[position])
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list are
     * not seen until setupItems is called again; notifyDataSetChanged redraws every row.
     */
    fun setupItems(list: List<FilesLandingItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The holder's own detach hook runs before RecyclerView's handling, giving it a chance to stop
     * whatever it runs while visible.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder<FilesLandingItem>) {
        holder.onViewDetachedFromWindow()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Mirror of the detach case: the holder is told first, then the base adapter.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<FilesLandingItem>) {
        holder.onViewAttachedToWindow()
        super.onViewAttachedToWindow(holder)
    }
}
