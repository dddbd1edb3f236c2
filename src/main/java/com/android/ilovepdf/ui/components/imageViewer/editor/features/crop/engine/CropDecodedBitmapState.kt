/*
 * Decodes a sampled bitmap for the given uri and target size inside a composable, and exposes the
 * result as Compose state. The value is null until the first decode finishes, and it goes back to
 * null after a failure. The decode runs again whenever the uri or the target size changes.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize

import java.util.concurrent.CancellationException

@Composable
fun rememberDecodedBitmapResult(
    uri: Uri,
    targetSize: IntSize,
    onDecodeSuccess: (DecodedBitmapResult) -> Unit = {},
    onDecodeFailure: (Throwable) -> Unit = {}
): DecodedBitmapResult? {
    val context = LocalContext.current
    // Keyed on the uri, so a new image starts from null. A size change alone keeps the old result
    // showing until the new one arrives.
    val decodedImageState = remember(uri) {
        mutableStateOf<DecodedBitmapResult?>(null)
    }
    LaunchedEffect(uri, targetSize) {
        try {
            val decodedBitmapResult = decodeSampledBitmap(
                context = context,
                uri = uri,
                requireSize = targetSize
            )
            decodedImageState.value = decodedBitmapResult
            onDecodeSuccess(decodedBitmapResult)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            decodedImageState.value = null
            onDecodeFailure(throwable)
        }
    }
    return decodedImageState.value
}
