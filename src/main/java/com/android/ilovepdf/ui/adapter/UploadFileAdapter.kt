/*
 * Shows a list of UploadProgress rows, all built with one view holder type that receives the
 * cancel and retry callbacks. New lists enter through setUploadProgress, where AsyncListDiffer
 * compares them using UploadFileDiffUtils and sends row changes to this adapter. Binding reads the
 * differ's current list: a Bundle payload gives a partial bind, and anything else gives a full
 * bind.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.diffUtils.UploadFileDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.UploadFileStatusViewHolder
import com.android.ilovepdf.ui.model.UploadProgress

class UploadFileAdapter(
    private val onCancelClick: (String) -> Unit,
    private val onRetryClick: (String) -> Unit
) :
    RecyclerView.Adapter<BaseViewHolder<UploadProgress>>() {

    /**
     * The differ gets this adapter as its update target, so it calls the notify methods itself.
     */
    private val differ: AsyncListDiffer<UploadProgress> =
        AsyncListDiffer(
            this,
            UploadFileDiffUtils().diffUtilCallback
        )

    override fun getItemCount() = differ.currentList.size

    /**
     * viewType is not read, so every row inflates item_upload_state_file.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadFileStatusViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_upload_state_file, parent, false)
        return UploadFileStatusViewHolder(view, onCancelClick, onRetryClick)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<UploadProgress>, position: Int) {
        // Passing an empty payload list sends this call down the full bindItem path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<UploadProgress>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val uploadProgress = differ.currentList[position]
        // Only the first payload is checked. For example, [Bundle] leads to bindItemWithPayload,
        // while [] or a first entry that is not a Bundle leads to bindItem.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            val payload = payloads[0]
            holder.bindItemWithPayload(uploadProgress, payload as Bundle)
        } else holder.bindItem(uploadProgress)
    }

    /**
     * submitList returns at once, and currentList changes only when the background diff is sent to
     * the adapter.
     */
    fun setUploadProgress(files: List<UploadProgress>) = differ.submitList(files)
}
