/*
 * Gives the protect screen one outgoing navigation: an action to executeTool that carries no
 * arguments.
 */
package com.android.ilovepdf.ui.fragment.tools.protect

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class ProtectPdfFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
