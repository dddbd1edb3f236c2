/*
 * Shows a folder entry in the bin, reusing the bin file row and its binding from
 * BinFileViewHolder. The overridden hooks put the moved date and time in the path slot and the
 * origin path in the description slot, and they replace the thumbnail with a folder icon.
 */
package com.android.ilovepdf.ui.adapter.viewholder.bin

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.BinFileModel
import com.android.ilovepdf.utils.ResourceUtils

class BinFolderViewHolder(
    itemView: View,
    itemListener: ItemListener<BinFileModel>
) : BinFileViewHolder(itemView, itemListener) {

    /**
     * Despite the name, this returns when the item was moved: the date, a comma, then the time in
     * uppercase, so a time ending in "pm" shows as "PM".
     */
    override fun getOriginalPath(item: BinFileModel): String {
        val originalDate = ResourceUtils.getDateFormatted(item.movedDate)
        val originalTime = ResourceUtils.getTimeFormatted(item.movedDate).uppercase()
        return "$originalDate, $originalTime"
    }

    override fun getDescription(item: BinFileModel): String {
        return item.originPath
    }

    override fun setupIcon() {
        binding.folderIcon.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                R.drawable.ic_folder_1
            )
        )
        binding.imageContainer.visibility = View.GONE
        binding.docIconContainer.visibility = View.GONE
        binding.folderIcon.visibility = View.VISIBLE
        binding.fileContainer.setPadding(dpToPx(16), dpToPx(8), 0, dpToPx(8))
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 16 dp gives
     * 44.5 and becomes 44, and 8 dp gives 22.5 and becomes 22.
     */
    private fun dpToPx(valueInDp: Int): Int {
        val metrics: DisplayMetrics = itemView.resources.displayMetrics
        return (valueInDp * metrics.density + 0.5f).toInt()
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            itemListener: ItemListener<BinFileModel>
        ): BinFolderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.bin_file_item, parent, false)
            return BinFolderViewHolder(view, itemListener)
        }
    }
}
