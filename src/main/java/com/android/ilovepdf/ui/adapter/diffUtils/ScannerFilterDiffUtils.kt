/*
 * Provides the DiffUtil callback for scanner filter items. Entries are matched by filterType and
 * compared only on selected, so the sole payload is a SELECTED_CHANGED flag telling the bound view
 * to redraw its selection state.
 */
package com.android.ilovepdf.ui.adapter.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.FilterModel

class ScannerFilterDiffUtils {
    companion object {
        const val SELECTED_CHANGED = "SELECTED_CHANGED"
    }

    val diffUtilsCallback = object : DiffUtil.ItemCallback<FilterModel>() {
        override fun areItemsTheSame(oldItem: FilterModel, newItem: FilterModel): Boolean {
            return oldItem.filterType == newItem.filterType
        }

        override fun areContentsTheSame(oldItem: FilterModel, newItem: FilterModel): Boolean {
            // Changes to any other field never trigger a rebind.
            return oldItem.selected == newItem.selected
        }

        override fun getChangePayload(oldItem: FilterModel, newItem: FilterModel): Any? {
            val bundle = Bundle()

            if (oldItem.selected != newItem.selected) {
                bundle.putBoolean(SELECTED_CHANGED, true)
            }

            return bundle
        }

    }

}
