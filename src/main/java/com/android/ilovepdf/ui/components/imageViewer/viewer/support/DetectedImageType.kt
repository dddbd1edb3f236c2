/*
 * Formats the header sniff can report, with WebP split into static and animated variants.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.support

enum class DetectedImageType {
  GIF,
  JPEG,
  PNG,
  HEIC,
  WEBP_STATIC,
  WEBP_ANIMATED,
  TIF,
  UNKNOWN,
}
