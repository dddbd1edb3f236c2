package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel

/**
 * Rows are matched by id. For two FileModels whose only changes are the ones a file row can apply
 * alone, the payload names them; any other change gives no payload, so the row is bound again.
 */
class FilesDiffUtilCallback(
    private val oldList: List<File>,
    private val newList: List<File>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList[oldItemPosition] as? FileModel ?: return null
        val new = newList[newItemPosition] as? FileModel ?: return null
        val payloadFreeCopy = new.copy(
            selected = old.selected,
            colorName = old.colorName,
            selectionMode = old.selectionMode,
            showToolBadge = old.showToolBadge,
            showCreationBadge = old.showCreationBadge,
            isFavorite = old.isFavorite
        )
        if (payloadFreeCopy != old) return null
        return Bundle().apply {
            if (old.selected != new.selected) putBoolean(SELECTED, true)
            if (old.colorName != new.colorName) putBoolean(FOLDER_COLOR, true)
            if (old.selectionMode != new.selectionMode) putBoolean(SELECTION_MODE, true)
            if (old.showToolBadge != new.showToolBadge || old.showCreationBadge != new.showCreationBadge) {
                putBoolean(TOOL_BADGE, true)
            }
            if (old.isFavorite != new.isFavorite) putBoolean(FAVORITE, true)
        }
    }

    companion object {
        const val SELECTED = "SELECTED"
        const val FOLDER_COLOR = "FOLDER_COLOR"
        const val SELECTION_MODE = "SELECTION_MODE"
        const val TOOL_BADGE = "TOOL_BADGE"
        const val FAVORITE = "FAVORITE"
    }
}
