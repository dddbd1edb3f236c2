/*
 * Supplies the NavDirections for leaving the SharePoint sites screen. Each function forwards its
 * arguments unchanged to the matching function of CloudNavGraphDirections, so all three routes
 * come from that graph-level directions class. The private constructor leaves only the companion
 * functions for callers to use.
 */
package com.android.ilovepdf.ui.fragment.cloud

import androidx.navigation.NavDirections

import com.android.ilovepdf.CloudNavGraphDirections
import com.android.ilovepdf.ui.model.CloudStartDestination
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode

class SharePointSitesFragmentDirections private constructor() {
    companion object {
        fun openCloudAccount(cloudType: CloudTypeModel, listMode: ListMode): NavDirections {
            return CloudNavGraphDirections.openCloudAccount(cloudType, listMode)
        }

        /**
         * parentId, avatar and mail default to null, so a caller can open an account's files with
         * just the type, mode and accountId.
         */
        fun openCloudFiles(
            cloudType: CloudTypeModel,
            listMode: ListMode,
            accountId: String,
            parentId: String? = null,
            avatar: String? = null,
            mail: String? = null
        ): NavDirections {
            return CloudNavGraphDirections.openCloudFiles(
                cloudType,
                listMode,
                accountId,
                parentId,
                avatar,
                mail
            )
        }

        /**
         * Unlike the other two functions, listMode is nullable here, and null is passed through as
         * it is.
         */
        fun openCloudDestination(
            startDestination: CloudStartDestination,
            cloudType: CloudTypeModel,
            listMode: ListMode?,
            accountId: String,
            parentId: String? = null,
            avatar: String? = null,
            mail: String? = null
        ): NavDirections {
            return CloudNavGraphDirections.openCloudDestination(
                startDestination, cloudType, listMode, accountId, parentId, avatar, mail
            )
        }
    }
}
