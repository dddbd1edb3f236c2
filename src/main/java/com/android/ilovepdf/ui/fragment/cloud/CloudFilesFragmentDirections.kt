/*
 * Provides the navigation actions available from the cloud files screen. Each action forwards its
 * arguments unchanged and in the same order to the matching action of CloudNavGraphDirections,
 * then returns the NavDirections built there. The class holds no state and has a private
 * constructor, so callers use only its companion functions.
 */
package com.android.ilovepdf.ui.fragment.cloud

import androidx.navigation.NavDirections
import com.android.ilovepdf.CloudNavGraphDirections
import com.android.ilovepdf.ui.model.CloudStartDestination
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode

public class CloudFilesFragmentDirections private constructor() {
  public companion object {
    public fun openCloudAccount(cloudType: CloudTypeModel, listMode: ListMode): NavDirections =
        CloudNavGraphDirections.openCloudAccount(cloudType, listMode)

    /**
     * The optional parameters default to null, matching the defaults of CloudFilesFragmentArgs.
     */
    public fun openCloudFiles(
      cloudType: CloudTypeModel,
      listMode: ListMode,
      accountId: String,
      parentId: String? = null,
      avatar: String? = null,
      mail: String? = null,
    ): NavDirections = CloudNavGraphDirections.openCloudFiles(cloudType, listMode, accountId,
        parentId, avatar, mail)

    /**
     * Unlike openCloudFiles, this action takes a start destination and accepts a null listMode.
     */
    public fun openCloudDestination(
      startDestination: CloudStartDestination,
      cloudType: CloudTypeModel,
      listMode: ListMode?,
      accountId: String,
      parentId: String? = null,
      avatar: String? = null,
      mail: String? = null,
    ): NavDirections = CloudNavGraphDirections.openCloudDestination(startDestination, cloudType,
        listMode, accountId, parentId, avatar, mail)
  }
}
