/*
 * Supplies a RecyclerView DiffUtil item callback for Listable lists that only recognises scanner
 * document pages. Two pages are the same item when their pageId matches and have the same contents
 * when five display fields match. When contents differ, a Bundle flags each differing field under
 * a companion key so a view holder can rebind just those parts. Any pair that is not two
 * ScannerDocumentPageModel objects counts as different items, so DiffUtil removes and inserts it
 * instead of updating it.
 */
package com.android.ilovepdf.ui.adapter.scanner

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.ui.model.Listable

class ScannerPageDiffUtils {
    private val _diffUtilsCallback = object : DiffUtil.ItemCallback<Listable>() {
        override fun areItemsTheSame(oldItem: Listable, newItem: Listable): Boolean {
            return when {
                oldItem is ScannerDocumentPageModel && newItem is ScannerDocumentPageModel -> {
                    // Identity rests on pageId alone, so a page whose order moves from 2 to 3 is
                    // reported as a change of the same item.
                    oldItem.pageId == newItem.pageId
                }
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: Listable, newItem: Listable): Boolean {
            return when {
                oldItem is ScannerDocumentPageModel && newItem is ScannerDocumentPageModel -> {
                    // Fields outside these five are ignored, so changing only them never rebinds
                    // the row.
                    oldItem.selected == newItem.selected &&
                            oldItem.name == newItem.name &&
                            oldItem.order == newItem.order &&
                            oldItem.selectionMode == newItem.selectionMode &&
                            oldItem.showLoading == newItem.showLoading
                }
                else -> false
            }
        }

        override fun getChangePayload(oldItem: Listable, newItem: Listable): Any? {
            // DiffUtil calls this only for pairs that are the same item with different contents.
            val bundle = Bundle()

            when {
                oldItem is ScannerDocumentPageModel && newItem is ScannerDocumentPageModel -> {
                    // For example, a page that is toggled selected and renamed yields a Bundle
                    // holding SELECTED_CHANGED and NAME_CHANGED, both true.
                    if (oldItem.selected != newItem.selected) bundle.putBoolean(SELECTED_CHANGED, true)
                    if (oldItem.name != newItem.name) bundle.putBoolean(NAME_CHANGED, true)
                    if (oldItem.order != newItem.order) bundle.putBoolean(ORDER_CHANGED, true)
                    if (oldItem.selectionMode != newItem.selectionMode) bundle.putBoolean(SELECTION_MODE_CHANGED, true)
                    if (oldItem.showLoading != newItem.showLoading) bundle.putBoolean(LOADING_CHANGED, true)
                }
            }

            return bundle
        }
    }
    val diffUtilsCallback: DiffUtil.ItemCallback<Listable> get() = _diffUtilsCallback
    companion object {
        /**
         * Every flag stored under these keys is true, so a key's presence is what signals a
         * change.
         */
        const val SELECTED_CHANGED = "SELECTED_CHANGED"
        const val ORDER_CHANGED = "ORDER_CHANGED"
        const val NAME_CHANGED = "NAME_CHANGED"
        const val SELECTION_MODE_CHANGED = "SELECTION_MODE_CHANGED"
        const val LOADING_CHANGED = "LOADING_CHANGED"
    }
}
