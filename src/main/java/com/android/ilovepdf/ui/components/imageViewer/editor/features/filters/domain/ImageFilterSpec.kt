/*
 * Couples a lookup key and a localized display name with a factory that builds a new GPUImage
 * filter.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain

import com.android.ilovepdf.ui.utils.UiText

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

data class ImageFilterSpec(
    val key: String,
    val name: UiText,
    val createFilter: () -> GPUImageFilter
)
