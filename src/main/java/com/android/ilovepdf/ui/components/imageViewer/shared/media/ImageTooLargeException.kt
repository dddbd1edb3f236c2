package com.android.ilovepdf.ui.components.imageViewer.shared.media

/**
 * Thrown by [ProgressiveJpegGuardDecoder] instead of decoding a progressive JPEG whose
 * estimated footprint is too large. Coil treats it as a regular decode failure.
 */
class ImageTooLargeException(
    message: String,
) : IllegalStateException(message)
