/*
 * Builds the navigation action with id R.id.executeTool, which takes no arguments; the private
 * constructor leaves only the companion factory.
 */
package com.android.ilovepdf.ui.fragment.tools.page_numbers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class PageNumbersFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
