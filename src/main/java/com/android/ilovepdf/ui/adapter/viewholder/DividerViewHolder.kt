/*
 * Provides a static separator row for lists of Listable items. The factory inflates the separator
 * layout, and binding needs no data.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.Listable

class DividerViewHolder(itemView: View) : BaseViewHolder<Listable>(itemView) {
    /**
     * This is left empty because the separator layout shows nothing that depends on the item.
     */
    override fun bindItem(item: Listable) {}

    companion object {
        fun getViewHolder(parent: ViewGroup): DividerViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_separator, parent, false)
            return DividerViewHolder(view)
        }
    }
}
