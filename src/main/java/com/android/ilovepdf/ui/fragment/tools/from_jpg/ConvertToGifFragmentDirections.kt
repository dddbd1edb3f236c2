/*
 * Builds the one navigation action without arguments from the GIF conversion screen,
 * R.id.executeTool.
 */
package com.android.ilovepdf.ui.fragment.tools.from_jpg

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

class ConvertToGifFragmentDirections private constructor() {
  companion object {
    fun executeTool(): NavDirections = ActionOnlyNavDirections(R.id.executeTool)
  }
}
