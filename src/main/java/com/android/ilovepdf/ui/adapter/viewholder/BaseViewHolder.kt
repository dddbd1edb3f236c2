/*
 * Base view holder that adapters bind items through, with a full bind, a payload rebind that does
 * nothing unless overridden, and lifecycle hooks that are empty by default.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindItem(item: T)

    open fun bindItemWithPayload(item: T, payload: Bundle) { }

    open fun onViewRecycled() {}

    open fun onViewAttachedToWindow() {}

    open fun onViewDetachedFromWindow() {}
}
