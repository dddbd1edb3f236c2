/*
 * Shows a mixed list of PremiumCategory items, each with its own layout. getItemViewType turns a
 * category into a private integer type, onCreateViewHolder turns that integer back into the
 * matching holder, and the base adapter binds items from the differ's current list. The recycle,
 * attach and detach callbacks are passed straight to the holder, so each holder can react to its
 * own lifecycle.
 */
package com.android.ilovepdf.ui.adapter.premium_categories

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.common.models.PremiumCategory
import com.android.ilovepdf.ui.adapter.DiffUtilsAdapter
import com.android.ilovepdf.ui.adapter.premium_categories.diffUtils.PremiumCategoriesDiffUtils
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumCloudViewHolder
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumContentEditorViewHolder
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumOCRViewHolder
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumScannerViewHolder
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumSummaryViewHolder
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumTemplatesViewHolder
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumUnlimitedViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder

class PremiumCategoriesAdapter(
    private val onClosePressed: () -> Unit
): DiffUtilsAdapter<PremiumCategory>() {

    /**
     * The differ compares old and new lists with the category callback and sends the resulting
     * changes to this adapter.
     */
    private val _differ = AsyncListDiffer<PremiumCategory>(this, PremiumCategoriesDiffUtils().getDiffUtilCallback())

    override val differ: AsyncListDiffer<PremiumCategory>
        get() = _differ

    override fun getItemViewType(position: Int): Int {
        // Six categories get their own type; any other category, including ones added later, falls
        // through to the templates layout.
        return when(differ.currentList[position]) {
            PremiumCategory.Summary -> SUMMARY_TYPE
            PremiumCategory.UnlimitedAccess -> UNLIMITED_TYPE
            PremiumCategory.CloudStorage -> CLOUD_TYPE
            PremiumCategory.ContentEditor -> CONTENT_EDITOR_TYPE
            PremiumCategory.Scanner -> SCANNER_TYPE
            PremiumCategory.Ocr -> OCR_TYPE
            else -> TEMPLATES_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PremiumCategory> {
        // These cases must use the same constants as getItemViewType. Only the summary holder gets
        // onClosePressed, and any unmatched type builds a templates holder.
        return when(viewType) {
            SUMMARY_TYPE -> PremiumSummaryViewHolder.getViewHolder(parent, onClosePressed)
            UNLIMITED_TYPE -> PremiumUnlimitedViewHolder.getViewHolder(parent)
            CLOUD_TYPE -> PremiumCloudViewHolder.getViewHolder(parent)
            CONTENT_EDITOR_TYPE -> PremiumContentEditorViewHolder.getViewHolder(parent)
            SCANNER_TYPE -> PremiumScannerViewHolder.getViewHolder(parent)
            OCR_TYPE -> PremiumOCRViewHolder.getViewHolder(parent)
            else -> PremiumTemplatesViewHolder.getViewHolder(parent)
        }
    }

    /**
     * Without this forwarding, a holder would never see its own recycle, attach or detach events.
     */
    override fun onViewRecycled(holder: BaseViewHolder<PremiumCategory>) {
        holder.onViewRecycled()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<PremiumCategory>) {
        holder.onViewDetachedFromWindow()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<PremiumCategory>) {
        holder.onViewAttachedToWindow()
    }

    companion object {
        /**
         * The values only need to be distinct. If two of them were equal, the second branch for
         * that value in onCreateViewHolder could never be reached.
         */
        private const val SUMMARY_TYPE = 1
        private const val UNLIMITED_TYPE = 2
        private const val CLOUD_TYPE = 3
        private const val CONTENT_EDITOR_TYPE = 4
        private const val SCANNER_TYPE = 5
        private const val OCR_TYPE = 6
        private const val TEMPLATES_TYPE = 7
    }
}
