/*
 * Creates the argument-free action to R.id.executeTool; the class cannot be instantiated.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_a

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class PdfAFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
