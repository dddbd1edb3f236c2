/*
 * Outcome of decoding an image: animated, static, or UNKNOWN when decoding gave no answer.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.support

enum class DecoderInspectionResult {
  ANIMATED,
  STATIC,
  UNKNOWN,
}
