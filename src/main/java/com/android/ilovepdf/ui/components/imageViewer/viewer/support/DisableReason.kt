/*
 * Reasons an image cannot be edited, carried by EditAvailability.Disabled.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.support

enum class DisableReason {
  ANIMATED_GIF,
  ANIMATED_WEBP,
  UNSUPPORTED_FORMAT,
  UNKNOWN,
}
