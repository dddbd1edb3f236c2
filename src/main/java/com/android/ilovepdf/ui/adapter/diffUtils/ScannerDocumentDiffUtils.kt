/*
 * Gives the DiffUtil callback for a mixed Listable list in which only ScannerDocumentModel entries
 * take part in matching. Documents are matched by documentId and compared on badge, converted
 * flag, name, page count and preview path. A matched document whose contents differ gets a Bundle
 * with a true flag for each changed field, and the new values are read from the item itself.
 */
package com.android.ilovepdf.ui.adapter.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.ui.model.Listable

class ScannerDocumentDiffUtils {
    companion object {
        const val BADGE_CHANGED = "BADGE"
        const val SHOW_CONVERTED_CHANGED = "SHOW_CONVERTED"
        const val NAME_CHANGED = "NAME_CHANGED"
        const val NUM_OF_PAGES_CHANGED = "NUM_PAGES_CHANGED"
        const val PREVIEW_PATH_CHANGED = "PREVIEW_PATH_CHANGED"
    }

    val diffUtilsCallback = object : DiffUtil.ItemCallback<Listable>() {
        override fun areItemsTheSame(oldItem: Listable, newItem: Listable): Boolean {
            if (oldItem is ScannerDocumentModel && newItem is ScannerDocumentModel) {
                return oldItem.documentId == newItem.documentId
            }

            // Any pair that is not two documents never counts as the same item, so such rows are
            // replaced rather than updated in place.
            return false
        }

        override fun areContentsTheSame(oldItem: Listable, newItem: Listable): Boolean {
            if (oldItem is ScannerDocumentModel && newItem is ScannerDocumentModel) {
                return oldItem.showBadge == newItem.showBadge &&
                        oldItem.showConverted == newItem.showConverted &&
                        oldItem.name == newItem.name &&
                        oldItem.numOfPages == newItem.numOfPages &&
                        oldItem.previewPath == newItem.previewPath
            }

            return false
        }

        override fun getChangePayload(oldItem: Listable, newItem: Listable): Any? {
            val bundle = Bundle()

            // For example, a rename plus a new preview yields only NAME_CHANGED and
            // PREVIEW_PATH_CHANGED. For pairs that are not both documents, the bundle stays empty.
            if (oldItem is ScannerDocumentModel && newItem is ScannerDocumentModel) {

                if (oldItem.showBadge != newItem.showBadge) {
                    bundle.putBoolean(BADGE_CHANGED, true)
                }

                if (oldItem.showConverted != newItem.showConverted) {
                    bundle.putBoolean(SHOW_CONVERTED_CHANGED, true)
                }

                if (oldItem.name != newItem.name) {
                    bundle.putBoolean(NAME_CHANGED, true)
                }

                if (oldItem.numOfPages != newItem.numOfPages) {
                    bundle.putBoolean(NUM_OF_PAGES_CHANGED, true)
                }

                if (oldItem.previewPath != newItem.previewPath) {
                    bundle.putBoolean(PREVIEW_PATH_CHANGED, true)
                }

            }

            return bundle
        }
    }

}
