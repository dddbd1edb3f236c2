/*
 * Shows the unlimited-access premium category as five fixed captions and two horizontal carousels
 * of tools. The top carousel runs left to right and the bottom one is reversed. bindItem fills the
 * captions, then gives both RecyclerViews their adapters, decorations and the fixed tool lists
 * from the companion. After that, the owner can call scrollToolRecyclers with a delta for each row
 * to move each carousel by a fraction of that distance.
 */
package com.android.ilovepdf.ui.adapter.premium_categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.common.models.PremiumCategory
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PremiumCategoryUnlimitedAccessBinding
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.premium_categories.UnlimitedAccessToolAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.utils.CarouselItemDecoration
import com.android.ilovepdf.utils.ReverseCarouselItemDecoration

class PremiumUnlimitedViewHolder(itemView: View) : BaseViewHolder<PremiumCategory>(itemView) {
    private val binding = PremiumCategoryUnlimitedAccessBinding.bind(itemView)
    /**
     * Both adapters are created on first use and kept for the life of the holder, so each rebind
     * reuses them instead of building new ones.
     */
    private val topAdapter by lazy { UnlimitedAccessToolAdapter() }
    private val bottomAdapter by lazy { UnlimitedAccessToolAdapter() }

    /**
     * The same pixel size from recent_file_margin feeds both decorations: the top one gets it for
     * both arguments, the reversed one gets it and 0.
     */
    private val itemMargin by lazy { itemView.context.resources.getDimensionPixelSize(R.dimen.recent_file_margin) }
    private val itemDecoration by lazy { CarouselItemDecoration(itemMargin, itemMargin) }
    private val reverseItemDecoration by lazy { ReverseCarouselItemDecoration(itemMargin, 0) }

    companion object {
        private val topList = listOf(
            Tools.ImageToPdf,
            Tools.PdfToWord,
            Tools.Compress,
            Tools.Merge,
            Tools.WordToPdf,
        )

        private val bottomList = listOf(
            Tools.Split,
            Tools.PdfToImage,
            Tools.PowerpointToPdf,
            Tools.Unlock,
            Tools.Organize
        )

        fun getViewHolder(
            parent: ViewGroup
        ): PremiumUnlimitedViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.premium_category_unlimited_access, parent, false)
            return PremiumUnlimitedViewHolder(view)
        }
    }

    override fun bindItem(item: PremiumCategory) {
        // The cast checks only the subtype; any other PremiumCategory throws ClassCastException
        // here, before any view is touched.
        item as PremiumCategory.UnlimitedAccess
        setupItemTexts()
        setupRecyclers()
    }

    private fun setupItemTexts() {
        with(itemView.context) {
            binding.includeCombine.text.text = getString(R.string.premium_category_unlimited_combine)
            binding.includeConvertImages.text.text = getString(R.string.premium_category_unlimited_convert_images)
            binding.includeConvertOffice.text.text = getString(R.string.premium_category_unlimited_convert_office)
            binding.includeExtract.text.text = getString(R.string.premium_category_unlimited_extract)
            binding.includeOptimize.text.text = getString(R.string.premium_category_unlimited_optimize)
            binding.includeConvertImages.separator.isInvisible = true
        }
    }

    private fun setupRecyclers() {
        with (binding) {
            with (topRecycler) {
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                // bindItem can run again on the same holder, so the count check stops a second
                // decoration from being added and its spacing from stacking.
                if (itemDecorationCount < 1)
                    addItemDecoration(itemDecoration)
                adapter = topAdapter
            }

            with (bottomRecycler) {
                // reverseLayout true puts the first item of bottomList at the far end, so this row
                // fills from the side opposite the top row.
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, true)
                if (itemDecorationCount < 1)
                    addItemDecoration(reverseItemDecoration)
                adapter = bottomAdapter
            }

            // The lists are set again on every bind; both are fixed, so each row always shows the
            // same five tools.
            topAdapter.setupItems(topList)
            bottomAdapter.setupItems(bottomList)
        }
    }

    /**
     * Each delta moves only its own row, and the caller supplies both values.
     */
    fun scrollToolRecyclers(scroll: Int, reverseScroll: Int) {
        with (binding) {
            topRecycler.apply {
                scrollRecycler(this, scroll)
            }
            bottomRecycler.apply {
                scrollRecycler(this, reverseScroll)
            }
        }
    }

    private fun scrollRecycler(recycler: RecyclerView, offset: Int){
        // Scrolls by one fifth of the offset, and toInt truncates toward zero: 100 gives 20 px,
        // -12 gives -2, and any offset from -4 to 4 gives no scroll.
        recycler.scrollBy((offset * 0.2f).toInt(), 0)
    }
}
