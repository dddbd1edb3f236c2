/*
 * Wraps the executeTool action ID as argument-free NavDirections, for navigating onward from the
 * compression level screen.
 */
package com.android.ilovepdf.ui.fragment.tools.compress

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class CompressionLevelFragmentDirections private constructor() {
    companion object {
        fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
    }
}
