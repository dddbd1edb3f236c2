/*
 * Provides the navigation actions that leave the image-to-PDF config screen. Only the companion
 * factories create them, because the constructor is private. setupImageOrder and setupRotation
 * send the selected files under "paths", which is the key ImageToPdfConfigFragmentArgs reads. The
 * other three actions carry no arguments.
 */
package com.android.ilovepdf.ui.fragment.tools.image_pdf

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel

class ImageToPdfConfigFragmentDirections private constructor() {

    private data class SetupImageOrder(
        val paths: Array<FileModel>?,
    ) : NavDirections {

        override val actionId: Int = R.id.setupImageOrder

        /**
         * The getter builds a new Bundle on each access, so it always reflects the paths held by
         * this instance, including null.
         */
        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putParcelableArray("paths", this@SetupImageOrder.paths)
                }
    }

    private data class SetupRotation(
        val paths: Array<FileModel>?,
    ) : NavDirections {

        override val actionId: Int = R.id.setupRotation

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putParcelableArray("paths", this@SetupRotation.paths)
                }
    }

    companion object {
        /**
         * The action holds only its id, so the destination gets no arguments from here.
         */
        fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)

        fun setupRotation(paths: Array<FileModel>?): NavDirections = SetupRotation(paths)

        fun setupPageOrientation(): NavDirections = ActionOnlyNavDirections(R.id.setupPageOrientation)

        fun setupPageSize(): NavDirections = ActionOnlyNavDirections(R.id.setupPageSize)

        fun setupImageOrder(paths: Array<FileModel>?): NavDirections = SetupImageOrder(paths)
    }
}
