/*
 * Builds the navigation actions that leave the files picker. Each companion factory wraps its
 * arguments in a private NavDirections class that pairs a fixed action id with a Bundle. Because
 * the constructor is private, callers only use the companion functions and get back plain
 * NavDirections. The argument keys are the same strings that FilesPickerFragmentArgs reads.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class FilesPickerFragmentDirections private constructor() {
    /**
     * This carries the same four fields, defaults and keys as FilesPickerFragmentArgs, so
     * fromBundle reads back the values passed to nextFolder.
     */
    private data class NextFolder(
        val path: String? = null,
        val multipleSelection: Boolean = true,
        val extensions: Array<String>? = null,
        val pathToHighLight: String? = null
    ) : NavDirections {
        /**
         * The getter builds a new Bundle on every access, so the result reflects the current field
         * values and shares no Bundle between calls.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("path", this.path)
            result.putBoolean("multipleSelection", this.multipleSelection)
            result.putStringArray("extensions", this.extensions)
            result.putString("pathToHighLight", this.pathToHighLight)
            return result
        }

        override val actionId: Int get() = R.id.nextFolder
    }

    /**
     * This action writes only three keys and has no pathToHighLight entry.
     */
    private data class OpenCloudFiles(
        val path: String? = null,
        val multipleSelection: Boolean = true,
        val extensions: Array<String>? = null
    ) : NavDirections {
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("path", this.path)
            result.putBoolean("multipleSelection", this.multipleSelection)
            result.putStringArray("extensions", this.extensions)
            return result
        }

        override val actionId: Int get() = R.id.openCloudFiles
    }

    /**
     * accountId has no default, so every call to openSites must supply it. All the other fields
     * may be left at null or true.
     */
    private data class OpenSites(
        val accountId: String,
        val path: String? = null,
        val multipleSelection: Boolean = true,
        val extensions: Array<String>? = null,
        val avatar: String? = null,
        val mail: String? = null
    ) : NavDirections {
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("path", this.path)
            result.putBoolean("multipleSelection", this.multipleSelection)
            result.putStringArray("extensions", this.extensions)
            result.putString("avatar", this.avatar)
            result.putString("mail", this.mail)
            result.putString("accountId", this.accountId)
            return result
        }

        override val actionId: Int get() = R.id.openSites
    }

    companion object {
        /**
         * The factories keep the same parameter order and defaults as their classes and pass the
         * arguments through positionally.
         */
        fun nextFolder(
            path: String? = null,
            multipleSelection: Boolean = true,
            extensions: Array<String>? = null,
            pathToHighLight: String? = null
        ): NavDirections = NextFolder(
                path, multipleSelection, extensions, pathToHighLight
        )

        fun openCloudFiles(
            path: String? = null,
            multipleSelection: Boolean = true,
            extensions: Array<String>? = null
        ): NavDirections = OpenCloudFiles(
                path, multipleSelection, extensions
        )

        fun openSites(
            accountId: String,
            path: String? = null,
            multipleSelection: Boolean = true,
            extensions: Array<String>? = null,
            avatar: String? = null,
            mail: String? = null
        ): NavDirections = OpenSites(
                accountId, path, multipleSelection, extensions, avatar, mail
        )
    }
}
