/*
 * Shows one row per CloudStorageTypeSection, and every row is built by CloudTypeViewHolder. The
 * three click callbacks pass unchanged to each holder, so the adapter holds no click logic itself.
 * List updates go through the differ it exposes to DiffUtilsAdapter, which compares items with
 * CloudTypeDiffUtils.
 */
package com.android.ilovepdf.ui.adapter.filesLanding

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.common.models.CloudType
import com.android.ilovepdf.ui.adapter.DiffUtilsAdapter
import com.android.ilovepdf.ui.adapter.filesLanding.diffUtils.CloudTypeDiffUtils
import com.android.ilovepdf.ui.adapter.filesLanding.viewholder.CloudTypeViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.utils.CloudMoreOptionsUtils

class CloudStorageAdapter(
    private val onAddAccountClick: (CloudType) -> Unit,
    private val onAccountClick: (CloudAccountModel) -> Unit,
    private val onMoreClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit
) : DiffUtilsAdapter<CloudStorageTypeSection>() {

    /**
     * The differ is created once and bound to this adapter, so its diff results arrive as change
     * notifications on this same adapter.
     */
    private val _differ = AsyncListDiffer(this, CloudTypeDiffUtils().diffUtilCallback)
    override val differ: AsyncListDiffer<CloudStorageTypeSection>
        get() = _differ

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CloudStorageTypeSection> {
        // viewType is ignored, so every row, whatever its position, gets the same holder type.
        return CloudTypeViewHolder.getViewHolder(
            parent = parent,
            onClick = onAddAccountClick,
            onAccountClick = onAccountClick,
            onMoreClick = onMoreClick
        )
    }
}
