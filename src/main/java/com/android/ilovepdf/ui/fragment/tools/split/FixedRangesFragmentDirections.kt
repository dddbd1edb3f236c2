/*
 * Supplies one navigation action, executeTool, that carries no arguments; the class itself cannot
 * be created.
 */
package com.android.ilovepdf.ui.fragment.tools.split

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class FixedRangesFragmentDirections private constructor() {
  public companion object {
    public fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
