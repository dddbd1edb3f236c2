/*
 * Groups draw fonts into five categories, each carrying the string resource id for its displayed
 * title.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font

import androidx.annotation.StringRes
import com.android.ilovepdf.R

enum class DrawFontCategory(@StringRes val titleResId: Int) {
    SANS(R.string.img_viewer_font_category_sans),
    SERIF(R.string.img_viewer_font_category_serif),
    DISPLAY(R.string.img_viewer_font_category_display),
    HANDWRITING(R.string.img_viewer_font_category_handwriting),
    MONOSPACE(R.string.img_viewer_font_category_monospace)
}
