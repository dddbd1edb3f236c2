package com.android.ilovepdf.ui.adapter.diffUtils

import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.CloudAccountModel

/**
 * Accounts are the same row when type and account id match.
 */
class CloudAccountDiffUtils {
    private val diffUtilCallback = object : DiffUtil.ItemCallback<CloudAccountModel>() {
        override fun areItemsTheSame(oldItem: CloudAccountModel, newItem: CloudAccountModel): Boolean =
            oldItem.getUniqueId() == newItem.getUniqueId()

        override fun areContentsTheSame(oldItem: CloudAccountModel, newItem: CloudAccountModel): Boolean = oldItem == newItem
    }

    fun getDiffUtilCallback(): DiffUtil.ItemCallback<CloudAccountModel> = diffUtilCallback
}
