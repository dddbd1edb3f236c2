/*
 * Result of an edit check: editing is either allowed or refused with a reason.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.support

sealed interface EditAvailability {
  data object Enabled : EditAvailability

  data class Disabled(val reason: DisableReason) : EditAvailability
}
