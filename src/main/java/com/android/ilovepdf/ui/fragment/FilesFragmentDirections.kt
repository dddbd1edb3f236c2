/*
 * Builds the navigation requests a files screen can issue: two actions that carry the same five
 * arguments as FilesFragmentArgs, and one action with no arguments. The outer constructor and both
 * data classes are private, so the companion factories are the only way to get these objects. Each
 * returns a NavDirections that pairs a resource id with a Bundle. The Bundle keys must match the
 * keys FilesFragmentArgs.fromBundle reads.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools
import java.io.Serializable

class FilesFragmentDirections private constructor() {
    private data class ActionExploreFiles(
        val path: String? = null,
        val pathToHighLight: String? = null,
        val fromSearch: Boolean = false,
        val usedTool: Tools? = null,
        val pdfCreated: Boolean = false
    ) : NavDirections {
        /**
         * The only difference from ExploreParentFiles. Each class is tied to one navigation action
         * id.
         */
        override val actionId: Int = R.id.action_explore_files

        /**
         * Builds a fresh Bundle on every read from the immutable properties. Defaults are written
         * too, so a caller passing nothing still sends false for both flags and null for both
         * paths.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("path", this.path)
                result.putString("pathToHighLight", this.pathToHighLight)
                result.putBoolean("fromSearch", this.fromSearch)
                if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
                    result.putParcelable("usedTool", this.usedTool as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
                    result.putSerializable("usedTool", this.usedTool as Serializable?)
                }
                result.putBoolean("pdfCreated", this.pdfCreated)
                return result
            }
    }

    /**
     * Carries the same five arguments and writes the same keys as ActionExploreFiles. Any change
     * to the argument set must be made in both classes and in FilesFragmentArgs.
     */
    private data class ExploreParentFiles(
        val path: String? = null,
        val pathToHighLight: String? = null,
        val fromSearch: Boolean = false,
        val usedTool: Tools? = null,
        val pdfCreated: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.explore_parent_files

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("path", this.path)
                result.putString("pathToHighLight", this.pathToHighLight)
                result.putBoolean("fromSearch", this.fromSearch)
                if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
                    result.putParcelable("usedTool", this.usedTool as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
                    result.putSerializable("usedTool", this.usedTool as Serializable?)
                }
                result.putBoolean("pdfCreated", this.pdfCreated)
                return result
            }
    }

    companion object {
        /**
         * The defaults match FilesFragmentArgs. As a result, calling this with no arguments yields
         * args equal to FilesFragmentArgs() once read back.
         */
        fun actionExploreFiles(
            path: String? = null,
            pathToHighLight: String? = null,
            fromSearch: Boolean = false,
            usedTool: Tools? = null,
            pdfCreated: Boolean = false
        ): NavDirections = ActionExploreFiles(path, pathToHighLight, fromSearch, usedTool,
                pdfCreated)

        fun exploreParentFiles(
            path: String? = null,
            pathToHighLight: String? = null,
            fromSearch: Boolean = false,
            usedTool: Tools? = null,
            pdfCreated: Boolean = false
        ): NavDirections = ExploreParentFiles(path, pathToHighLight, fromSearch, usedTool,
                pdfCreated)

        /**
         * Takes no arguments, so ActionOnlyNavDirections supplies an empty Bundle with the
         * pdfPassword action id.
         */
        fun pdfPassword(): NavDirections = ActionOnlyNavDirections(R.id.pdfPassword)
    }
}
