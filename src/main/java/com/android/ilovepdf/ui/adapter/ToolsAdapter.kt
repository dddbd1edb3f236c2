/*
 * Renders a mixed list of tools, section titles, separators, premium banners and a create-PDF
 * entry, choosing each row's holder from the item's runtime class. Items are held in a plain
 * mutable list. It is replaced wholesale by setupItems or setupItemsWithSections, each followed by
 * notifyDataSetChanged, so every change rebinds all rows. gridFormat picks between grid and list
 * layouts for tool-like rows and is also passed to their holders. Only tool rows receive the
 * ItemListener; other holders are created without it.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.CreatePdf
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.CreatePdfViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.DividerViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.PremiumInToolViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.SectionTitleViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ToolViewHolder
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle
import com.android.ilovepdf.ui.model.Separator

class ToolsAdapter(
    private val listener: ItemListener<Tools>,
    private val gridFormat: Boolean? = true
) : RecyclerView.Adapter<BaseViewHolder<Listable>>() {
    /**
     * Public and mutable, but changes made here directly are not reported to the RecyclerView; the
     * setup methods do the notifying.
     */
    val items = mutableListOf<Listable>()

    /**
     * Any class not listed maps to UNKNOWN. UNKNOWN and SEPARATOR both fall to the else branch of
     * onCreateViewHolder, so both render as a divider.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Tools -> TOOL
        is Separator -> SEPARATOR
        is SectionTitle -> SECTION
        is BannerWithImageModel -> PREMIUM
        is CreatePdf -> CREATE_PDF
        else -> UNKNOWN
    }


    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Listable> {

        return when (viewType) {
            // gridFormat is forced non-null here and in the PREMIUM and CREATE_PDF branches.
            // Passing null to the constructor therefore throws as soon as one of those rows is
            // created.
            TOOL ->
                ToolViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        if (gridFormat!!) R.layout.grid_tool_item else R.layout.tool_item,
                        parent,
                        false
                    ),
                    listener,
                    gridFormat = gridFormat
                )

            SECTION -> SectionTitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_section_title,
                    parent,
                    false
                )
            )

            PREMIUM -> PremiumInToolViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    if (gridFormat!!) R.layout.premium_grid_tool_item else R.layout.premium_tool_item,
                    parent,
                    false
                ), gridFormat = gridFormat
            )

            // The create-PDF entry reuses the tool layouts, so it looks like a tool row but uses
            // its own holder and gets no listener.
            CREATE_PDF -> CreatePdfViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    if (gridFormat!!) R.layout.grid_tool_item else R.layout.tool_item,
                    parent,
                    false
                ),
                gridFormat = gridFormat
            )

            else ->
                DividerViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_separator,
                        parent,
                        false
                    )
                )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Listable>, position: Int) {
        // Binding is by position in items, so it relies on notifyDataSetChanged having been called
        // after each replacement.
        holder.bindItem(items[position])
    }

    fun setupItems(newItems: List<Listable>) {
        items.clear()
        items.addAll(newItems)
        // Replaces everything at once, with no diffing, so all visible rows are rebound and item
        // animations are not run.
        notifyDataSetChanged()
    }

    fun setupItemsWithSections(itemsWithSection: List<Pair<SectionTitle, List<Listable>>>) {
        items.clear()

        // For two sections with 2 and 3 tools, the list becomes: title, 2 tools, separator, title,
        // 3 tools, for 8 items in total. There is no separator after the last section.
        itemsWithSection.forEachIndexed { index, pair ->
            items.add(pair.first)
            items.addAll(pair.second)

            // The separator goes after every section except the last. With an empty input, the
            // loop adds nothing and the list ends up empty.
            if (index < itemsWithSection.size - 1) items.add(Separator())
        }

        notifyDataSetChanged()
    }

    companion object {
        private const val TOOL = 1
        private const val SECTION = 2
        private const val SEPARATOR = 3
        private const val UNKNOWN = -1
        private const val PREMIUM = 4
        private const val CREATE_PDF = 5
    }
}
