/*
 * Describes one EXIF entry: its tag, key, label string resource and a value formatter that returns
 * its input unchanged by default.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.model

import androidx.annotation.StringRes

data class ExifAttribute(
    val tag: String,
    val key: String,
    @StringRes val labelResId: Int,
    val formatter: (String) -> String = { it },
)
