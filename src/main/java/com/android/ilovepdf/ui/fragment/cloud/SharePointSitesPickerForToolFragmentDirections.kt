/*
 * Builds the navigation request for the goToFiles action, packing path, multipleSelection and
 * extensions into the action's argument Bundle. The private constructor means the class is never
 * instantiated; callers use the companion's goToFiles factory, which returns the private GoToFiles
 * typed as NavDirections.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class SharePointSitesPickerForToolFragmentDirections private constructor() {
    private data class GoToFiles(
        val path: String? = null,
        val multipleSelection: Boolean = true,
        val extensions: Array<String>? = null
    ) : NavDirections {
        override val actionId: Int = R.id.goToFiles

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("path", this.path)
                result.putBoolean("multipleSelection", this.multipleSelection)
                result.putStringArray("extensions", this.extensions)
                return result
            }
    }

    companion object {
        fun goToFiles(
            path: String? = null,
            multipleSelection: Boolean = true,
            extensions: Array<String>? = null
        ): NavDirections = GoToFiles(path, multipleSelection, extensions)
    }
}
