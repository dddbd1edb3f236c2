/*
 * Holds the single argument-free executeTool navigation action that PdfToOfficeConfigFragment
 * follows after accept.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_office

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class PdfToOfficeConfigFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections =
        ActionOnlyNavDirections(R.id.executeTool)
  }
}
