/*
 * Builds the goToChildren navigation action from the cloud picker screen. It packs path,
 * multipleSelection and extensions under the keys that CloudPickerForToolFragmentArgs.fromBundle
 * reads, with the same defaults.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class CloudPickerForToolFragmentDirections private constructor() {
    private data class GoToChildren(
        val path: String? = null,
        val multipleSelection: Boolean = true,
        val extensions: Array<String>? = null
    ) : NavDirections {
        override val actionId: Int = R.id.goToChildren

        /**
         * Each read builds a new Bundle. multipleSelection is always written, so the receiving
         * screen never falls back to its true default.
         */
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
        fun goToChildren(
            path: String? = null,
            multipleSelection: Boolean = true,
            extensions: Array<String>? = null
        ): NavDirections = GoToChildren(path, multipleSelection, extensions)
    }
}
