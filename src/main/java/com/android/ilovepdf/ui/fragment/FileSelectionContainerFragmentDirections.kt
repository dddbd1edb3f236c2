/*
 * Builds the navigation requests that leave the file selection screen. setupParams carries the
 * chosen files under the "paths" key of action setupParams. pdfPassword navigates through the
 * pdfPassword action with no arguments.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel

public class FileSelectionContainerFragmentDirections private constructor() {
  private data class SetupParams(
    val paths: Array<FileModel>?
  ) : NavDirections {
    override val actionId: Int = R.id.setupParams

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The unchecked cast only widens the array's static type to match putParcelableArray; a
        // null paths array is stored as null.
        result.putParcelableArray("paths", this.paths as Array<Parcelable>?)
        return result
      }
  }

  public companion object {
    public fun setupParams(paths: Array<FileModel>?): NavDirections = SetupParams(paths)

    public fun pdfPassword(): NavDirections = ActionOnlyNavDirections(R.id.pdfPassword)
  }
}
