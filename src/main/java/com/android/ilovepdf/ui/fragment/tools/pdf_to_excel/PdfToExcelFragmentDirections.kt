/*
 * Builds the argument-free executeTool navigation action that leaves the PDF-to-Excel screen; only
 * its companion is usable.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_to_excel

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class PdfToExcelFragmentDirections private constructor() {
    companion object {
        fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
    }
}
