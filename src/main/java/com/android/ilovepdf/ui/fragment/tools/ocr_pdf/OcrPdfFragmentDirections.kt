/*
 * Exposes a single navigation action from the OCR screen to executeTool, with no arguments.
 */
package com.android.ilovepdf.ui.fragment.tools.ocr_pdf

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class OcrPdfFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
