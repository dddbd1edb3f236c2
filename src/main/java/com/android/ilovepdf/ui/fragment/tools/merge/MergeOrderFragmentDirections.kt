/*
 * Exposes one navigation action from the merge-order screen to the destination executeTool, with
 * no arguments.
 */
package com.android.ilovepdf.ui.fragment.tools.merge

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class MergeOrderFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
