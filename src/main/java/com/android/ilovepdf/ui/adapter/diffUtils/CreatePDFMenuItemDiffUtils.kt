/*
 * Supplies a DiffUtil item callback for the PDF creation menu, where items match by id. A
 * ColorItem is compared only on color and every other item only on nameRes. getChangePayload puts
 * the new nameRes under NAME and, for colour items, the new color under COLOR.
 */
package com.android.ilovepdf.ui.adapter.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.CreatePDFMenuItemModel

class CreatePDFMenuItemDiffUtils {
    private val _diffUtilCallback = object : DiffUtil.ItemCallback<CreatePDFMenuItemModel>() {
        override fun areItemsTheSame(
            oldItem: CreatePDFMenuItemModel,
            newItem: CreatePDFMenuItemModel
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: CreatePDFMenuItemModel,
            newItem: CreatePDFMenuItemModel
        ): Boolean {
            // Whenever oldItem is a ColorItem, newItem is cast to ColorItem too, so items sharing
            // an id must share that subtype or a ClassCastException is thrown.
            return if (oldItem is CreatePDFMenuItemModel.ColorItem)
                oldItem.color == (newItem as CreatePDFMenuItemModel.ColorItem).color
            else
                oldItem.nameRes == newItem.nameRes
        }

        override fun getChangePayload(
            oldItem: CreatePDFMenuItemModel,
            newItem: CreatePDFMenuItemModel
        ): Any {
            val bundle = Bundle()
            // nameRes is checked for every subtype here, although the content check for a
            // ColorItem ignores it.
            if (oldItem.nameRes != newItem.nameRes)
                bundle.putInt(NAME, newItem.nameRes)

            if (oldItem is CreatePDFMenuItemModel.ColorItem &&
                oldItem.color != (newItem as CreatePDFMenuItemModel.ColorItem).color
            )
                bundle.putInt(COLOR, (newItem).color)

            return bundle
        }
    }
    val diffUtilCallback: DiffUtil.ItemCallback<CreatePDFMenuItemModel>
        get() = _diffUtilCallback

    companion object {
        const val NAME = "NAME"
        const val COLOR = "COLOR"
    }
}
