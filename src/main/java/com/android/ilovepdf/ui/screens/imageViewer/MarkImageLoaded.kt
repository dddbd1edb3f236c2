/*
 * Adds an image key to a shared set once its Coil painter reports success, and leaves the set
 * unchanged for any other state.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import coil3.compose.AsyncImagePainter

internal fun markImageLoaded(
    image: String,
    painterState: State<AsyncImagePainter.State>,
    loadedImages: MutableState<Set<String>>
) {
    if (painterState.value is AsyncImagePainter.State.Success) {
        loadedImages.value = loadedImages.value + image
    }
}
