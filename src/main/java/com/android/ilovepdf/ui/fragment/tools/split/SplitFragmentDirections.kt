/*
 * Builds the NavDirections for the split screen's four actions. Only splitByRanges carries an
 * argument, the removePages flag put in its bundle; the other three are ActionOnlyNavDirections
 * with no arguments.
 */
package com.android.ilovepdf.ui.fragment.tools.split

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class SplitFragmentDirections private constructor() {
  private data class SplitByRanges(
    public val removePages: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.splitByRanges

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // This key must match the one SplitRangesFragmentArgs reads, or the flag falls back to
        // false.
        result.putBoolean("removePages", this.removePages)
        return result
      }
  }

  public companion object {
    public fun splitByRanges(removePages: Boolean = false): NavDirections = SplitByRanges(removePages)

    public fun splitBySize(): NavDirections = ActionOnlyNavDirections(R.id.splitBySize)

    public fun fixedRanges(): NavDirections = ActionOnlyNavDirections(R.id.fixedRanges)

    public fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
