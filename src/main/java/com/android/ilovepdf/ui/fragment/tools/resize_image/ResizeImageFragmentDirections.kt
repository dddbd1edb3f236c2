/*
 * Gives the resize-image screen one outgoing navigation: an action to executeTool that carries no
 * arguments.
 */
package com.android.ilovepdf.ui.fragment.tools.resize_image

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class ResizeImageFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
