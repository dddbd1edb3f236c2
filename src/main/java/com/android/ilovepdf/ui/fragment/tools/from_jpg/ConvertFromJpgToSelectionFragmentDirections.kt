/*
 * Builds navigation actions without arguments that leave the selection screen, either
 * R.id.executeTool or R.id.convertToGif.
 */
package com.android.ilovepdf.ui.fragment.tools.from_jpg

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class ConvertFromJpgToSelectionFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)

    fun convertToGif(): NavDirections = ActionOnlyNavDirections(R.id.convertToGif)
  }
}
