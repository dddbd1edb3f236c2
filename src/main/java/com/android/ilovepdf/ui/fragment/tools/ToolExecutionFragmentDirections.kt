/*
 * Wraps the pdfPassword action ID as argument-free NavDirections, for navigating away from the
 * tool execution screen.
 */
package com.android.ilovepdf.ui.fragment.tools

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class ToolExecutionFragmentDirections private constructor() {
    companion object {
        fun pdfPassword(): NavDirections = ActionOnlyNavDirections(R.id.pdfPassword)
    }
}
