/*
 * Describes the filters an image editor can offer: a fixed no-filter choice or a GPU filter with
 * its own key, each with a display name and a preview bitmap. Being sealed, `when` checks over it
 * can be exhaustive.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain

import android.graphics.Bitmap
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.utils.UiText

sealed class ImageFilter {
    abstract val key: String
    abstract val name: UiText
    abstract val preview: Bitmap

    data class None(
        override val preview: Bitmap,
    ) : ImageFilter() {
        /**
         * Key and name are fixed body properties, so data-class equality compares only the preview
         * bitmap.
         */
        override val key: String = NONE_KEY
        override val name: UiText = UiText.StringResource(R.string.img_viewer_filter_none)
    }

    data class Gpu(
        override val key: String,
        override val name: UiText,
        override val preview: Bitmap,
    ) : ImageFilter()

    companion object {
        const val NONE_KEY = "none"
    }
}
