/*
 * Two-state expand/collapse status carrying an Int code, with getStatusByValue mapping a stored
 * code back to its state.
 */
package com.android.ilovepdf.utils

import androidx.compose.runtime.Stable

sealed class ExpandableSectionStatus(val type: Int) {
  @Stable
  data object Expanded : ExpandableSectionStatus(EXPANDED_VALUE)

  @Stable
  data object Collapsed : ExpandableSectionStatus(COLLAPSED_VALUE)

  companion object {
    const val COLLAPSED_VALUE = 0
    const val EXPANDED_VALUE = 1

    /**
     * Any value other than 0, such as 5 or -1, maps to Expanded.
     */
    fun getStatusByValue(value: Int): ExpandableSectionStatus = when(value) {
      COLLAPSED_VALUE -> Collapsed
      else -> Expanded
    }
  }
}
