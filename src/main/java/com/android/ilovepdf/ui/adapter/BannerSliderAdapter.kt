/*
 * Feeds a banner carousel with one view type: every row is inflated from item_image_banner and
 * bound by a BannerWithImageViewHolder that shares the adapter's bannerListener. setupItems
 * replaces the whole backing list and then redraws everything with notifyDataSetChanged, so
 * callers hand over the full banner set each time rather than single edits.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.banner.BannerListener
import com.android.ilovepdf.ui.adapter.viewholder.banner.BannerWithImageViewHolder
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.FilesLandingItem

class BannerSliderAdapter(
    private val bannerListener: BannerListener
) : RecyclerView.Adapter<BaseViewHolder<FilesLandingItem>>() {

    /**
     * Backing list owned by this adapter. For two or more banners it holds the wrapped copy, so
     * its size is the input size plus two.
     */
    private val items = mutableListOf<BannerWithImageModel>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<FilesLandingItem> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_banner, parent, false)
        return BannerWithImageViewHolder(view, bannerListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FilesLandingItem>, position: Int) {
        holder.bindItem(items[position])
    }

    fun setupItems(list: List<BannerWithImageModel>) {
        // Example: three banners A, B, C become C, A, B, C, A, which is five rows. A single banner
        // stays one row, and an empty list clears the rows.
        when {
            list.size == 1 -> setupSingleItem(list)
            list.size > 1 -> setupItemsForInfiniteScroll(list)
            list.isEmpty() -> items.clear()
        }
        notifyDataSetChanged()
    }

    private fun setupSingleItem(list: List<BannerWithImageModel>) {
        safeExecution {
            items.clear()
            items.addAll(list)
        }
    }

    /**
     * Best way to make an infinite scroll looks like is to add an item at the end and start of the items
     * example list:
     * [0, 1, 2, 3, 4, 5]
     * we need to add, 5 at the beginning and 0 at the end of the list, so:
     * [5, 0, 1, 2, 3, 4, 5, 0]
     * */
    private fun setupItemsForInfiniteScroll(list: List<BannerWithImageModel>) {
        safeExecution {
            items.clear()
            items.addAll(listOf(list.last()) + list + listOf(list.first()))
        }
    }
}
