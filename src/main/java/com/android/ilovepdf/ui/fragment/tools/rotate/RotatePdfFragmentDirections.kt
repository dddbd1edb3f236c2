/*
 * Exposes a single argument-free navigation action to the executeTool destination. The class
 * itself cannot be instantiated.
 */
package com.android.ilovepdf.ui.fragment.tools.rotate

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class RotatePdfFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
