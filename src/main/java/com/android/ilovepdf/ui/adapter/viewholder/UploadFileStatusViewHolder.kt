/*
 * Shows one file's upload state in a list row: a thumbnail from the file path, a progress bar, and
 * cancel and retry buttons that bounce and pass the path to the callbacks given at construction. A
 * full bind sets everything. A payload bind changes only the keys present: "PROGRESS" animates the
 * bar, and "FAILED" switches between the bar and the failure container.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemUploadStateFileBinding
import com.android.ilovepdf.ui.model.UploadProgress
import java.io.File

class UploadFileStatusViewHolder(
    itemView: View,
    private val onCancelClick: ((path:String) -> Unit),
    private val onRetryClick: ((path:String) -> Unit),
) : BaseViewHolder<UploadProgress>(itemView) {

    private val binding: ItemUploadStateFileBinding = ItemUploadStateFileBinding.bind(itemView)

    /**
     * Loaded on the first click, then shared by both buttons of this holder.
     */
    private val bounceAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            itemView.context,
            R.anim.bounce,
        )
    }

    override fun bindItem(item: UploadProgress) {
        with(binding) {
            image.setImageURI(Uri.fromFile(File(item.path)).toString())
            progress.progress = item.progress
            cancel.setOnClickListener {
                it.startAnimation(bounceAnimation)
                onCancelClick(item.path)
            }
            retry.setOnClickListener {
                it.startAnimation(bounceAnimation)
                onRetryClick(item.path)
            }
            // failed must be non-null here, or the !! throws a NullPointerException.
            setupFailedStatus(item.failed!!)
        }
    }

    override fun bindItemWithPayload(item: UploadProgress, payload: Bundle) {
        if (payload.containsKey("PROGRESS")) {
            binding.progress.setProgressCompat(payload.getInt("PROGRESS"), true)
        }
        if (payload.containsKey("FAILED")) {
            setupFailedStatus(payload.getBoolean("FAILED", false))
        }
    }

    private fun setupFailedStatus(failed: Boolean) = with(binding) {
        progress.isVisible = !failed
        failedContainer.isVisible = failed
        // Clearing progress makes the bar start from 0 when a later bind shows it again.
        if (failed) progress.progress = 0
    }

}
