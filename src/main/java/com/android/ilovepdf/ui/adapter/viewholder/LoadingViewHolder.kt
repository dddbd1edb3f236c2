/*
 * Placeholder row shown while a list loads; it inflates item_loading and has no data to bind.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.Listable

class LoadingViewHolder(itemView: View) : BaseViewHolder<Listable>(itemView) {
    override fun bindItem(item: Listable) {
        /* no-op */
    }

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row itself.
         */
        fun getViewHolder(parent: ViewGroup): LoadingViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_loading,
                parent, false
            )
            return LoadingViewHolder(itemView = view)
        }
    }
}
