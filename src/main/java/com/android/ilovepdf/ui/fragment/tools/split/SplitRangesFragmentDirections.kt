/*
 * Gives the ranges screen its one action, executeTool, as a NavDirections with no arguments, built
 * from its resource id.
 */
package com.android.ilovepdf.ui.fragment.tools.split

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

public class SplitRangesFragmentDirections private constructor() {
  public companion object {
    public fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
