/*
 * Shows cloud action feedback rows, each built by CloudUploadFileStatusViewHolder with the accept
 * and cancel callbacks given to the constructor.
 */
package com.android.ilovepdf.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.ilovepdf.ui.adapter.diffUtils.CloudActionsDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.cloud.CloudUploadFileStatusViewHolder
import com.android.ilovepdf.ui.model.CloudActionFeedbackUIModel

class CloudActionsAdapter(
    private val onAcceptPressed: (CloudActionFeedbackUIModel) -> Unit,
    private val onCancelPressed: (CloudActionFeedbackUIModel) -> Unit
) : DiffUtilsAdapter<CloudActionFeedbackUIModel>() {

    override val differ = AsyncListDiffer(this, CloudActionsDiffUtils().diffUtilsCallback)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CloudActionFeedbackUIModel> {
        return CloudUploadFileStatusViewHolder.getViewHolder(parent, onAcceptPressed, onCancelPressed)
    }

    override fun setupItems(items: List<CloudActionFeedbackUIModel>) {
        // Each item is copied before submission, so the differ holds its own objects. Reassigning
        // properties on the caller's items later does not alter the list the next submission is
        // compared against.
        differ.submitList(items.map { it.copy() })
    }
}
