/*
 * Builds the navigation actions that leave the cloud file list screen. goToChildren packs
 * listMode, parentId and folderName into a Bundle under the keys that
 * CloudFilesListFragmentArgs.fromBundle reads. pdfPassword carries no arguments. The constructor
 * is private, so callers use only the companion factories.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.ListMode
import java.io.Serializable

class CloudFilesListFragmentDirections private constructor() {
    private data class GoToChildren(
        val listMode: ListMode,
        val parentId: String? = null,
        val folderName: String? = null
    ) : NavDirections {
        /**
         * The navigation graph must define this action id, which pairs the action with the
         * arguments below.
         */
        override val actionId: Int = R.id.goToChildren

        /**
         * Each read builds a new Bundle, and it uses the same Parcelable-before-Serializable order
         * as CloudFilesListFragmentArgs.toBundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("parentId", this.parentId)
                result.putString("folderName", this.folderName)
                if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
                    result.putParcelable("listMode", this.listMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
                    result.putSerializable("listMode", this.listMode as Serializable)
                } else {
                    throw UnsupportedOperationException("${ListMode::class.java.getName()} must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun goToChildren(
            listMode: ListMode,
            parentId: String? = null,
            folderName: String? = null
        ): NavDirections = GoToChildren(listMode, parentId, folderName)

        /**
         * ActionOnlyNavDirections supplies an empty argument Bundle.
         */
        fun pdfPassword(): NavDirections = ActionOnlyNavDirections(R.id.pdfPassword)
    }
}
