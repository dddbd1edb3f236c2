/*
 * Offers one navigation action, executeTool, which carries no arguments and is wrapped in
 * ActionOnlyNavDirections.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_jpg

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class PdfToImageConfigFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections =
        ActionOnlyNavDirections(R.id.executeTool)
  }
}
