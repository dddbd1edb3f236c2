/*
 * Supplies a DiffUtil item callback for cloud storage type sections. Entries count as the same
 * item when their cloudType matches, and as unchanged only when their accounts lists are equal.
 * When the accounts differ, the change payload is a Bundle flagged with ACCOUNT_LIST_CHANGED, so a
 * bound view can refresh just its account list instead of doing a full rebind.
 */
package com.android.ilovepdf.ui.adapter.filesLanding.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.CloudStorageTypeSection

class CloudTypeDiffUtils {

    companion object {
        const val ACCOUNT_LIST_CHANGED = "ACCOUNT_LIST_CHANGED"
    }

    private val _diffUtilCallback: DiffUtil.ItemCallback<CloudStorageTypeSection> =
        object : DiffUtil.ItemCallback<CloudStorageTypeSection>() {

            override fun areItemsTheSame(oldItem: CloudStorageTypeSection, newItem: CloudStorageTypeSection): Boolean {
                return oldItem.cloudType == newItem.cloudType
            }

            override fun areContentsTheSame(oldItem: CloudStorageTypeSection, newItem: CloudStorageTypeSection): Boolean {
                return oldItem.accounts == newItem.accounts
            }

            // DiffUtil asks for a payload only for matched items whose contents differ, and here
            // that means the accounts differ, so the flag is set on every call.
            override fun getChangePayload(oldItem: CloudStorageTypeSection, newItem: CloudStorageTypeSection): Any =
                Bundle().apply {
                    if (oldItem.accounts != newItem.accounts) {
                        putBoolean(ACCOUNT_LIST_CHANGED, true)
                    }
                }
        }
    val diffUtilCallback: DiffUtil.ItemCallback<CloudStorageTypeSection>
        get() = _diffUtilCallback
}
