/*
 * Gives the cloud type picker three navigation actions, each wrapping only an action id in
 * ActionOnlyNavDirections.
 */
package com.android.ilovepdf.ui.fragment.cloud

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.android.ilovepdf.R

public class CloudTypePickerFragmentDirections private constructor() {
  public companion object {
    public fun openCloudAccount(): NavDirections = ActionOnlyNavDirections(R.id.open_cloud_account)

    /**
     * No arguments are sent with this action id.
     */
    public fun openCloudFiles(): NavDirections = ActionOnlyNavDirections(R.id.open_cloud_files)

    public fun openCloudDestination(): NavDirections = ActionOnlyNavDirections(R.id.open_cloud_destination)
  }
}
