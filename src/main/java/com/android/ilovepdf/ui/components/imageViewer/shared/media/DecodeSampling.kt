package com.android.ilovepdf.ui.components.imageViewer.shared.media

private const val BYTES_PER_PIXEL = 4L

/** Plus petite puissance de 2 telle que largeur × hauteur décodées, à 4 octets par pixel,
 * tiennent dans [maxBitmapBytes] (par défaut la moitié de la heap maximale). */
internal fun memorySampleSize(
    width: Int,
    height: Int,
    maxBitmapBytes: Long = Runtime.getRuntime().maxMemory() / 2,
): Int {
    var sampleSize = 1
    if (width <= 0 || height <= 0) return sampleSize
    val maxPixels = maxBitmapBytes / BYTES_PER_PIXEL
    while ((width / sampleSize).toLong() * (height / sampleSize) > maxPixels) sampleSize *= 2
    return sampleSize
}
