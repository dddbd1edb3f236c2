/*
 * Makes a short list of template models look endless. It reports 500 times the real item count and
 * maps each adapter position back into the list with a modulo, so binding always reads a real
 * item. All rows share one holder type, and a Bundle payload leads to a partial rebind instead of
 * a full one.
 */
package com.android.ilovepdf.ui.adapter.premium_categories

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.ilovepdf.ui.adapter.DiffUtilsAdapter
import com.android.ilovepdf.ui.adapter.premium_categories.diffUtils.PremiumCategoryTemplateDiffUtils
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumCategoryTemplateViewHolder
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumTemplatesViewHolder.TemplateModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder

class PremiumCategoryTemplateAdapter: DiffUtilsAdapter<TemplateModel>() {

    private val _differ = AsyncListDiffer<TemplateModel>(this, PremiumCategoryTemplateDiffUtils().getDiffUtilCallback())

    override val differ: AsyncListDiffer<TemplateModel>
        get() = _differ

    // The items are repeated so the list can keep scrolling
    override fun getItemCount(): Int {
        // With 3 templates, this gives 1500 positions. With an empty list, it gives 0, so nothing
        // is bound.
        return super.getItemCount() * 500
    }

    // Maps an adapter position back to an index in the current list
    private fun getRealPosition(position: Int): Int {
        // For example, with 3 items, position 1499 maps to 1499 % 3 = 2. This is only reached
        // while the count is above zero, so it never divides by zero.
        return position % differ.currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TemplateModel> {
        return PremiumCategoryTemplateViewHolder.getViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<TemplateModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The adapter position can be far past the list size, so the item is read at the mapped
        // index.
        val item = differ.currentList[getRealPosition(position)]
        // Only the first payload is checked. Anything that is not a Bundle leads to a full bind.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            holder.bindItemWithPayload(item, payloads[0] as Bundle)
        } else {
            holder.bindItem(item)
        }
    }
}
