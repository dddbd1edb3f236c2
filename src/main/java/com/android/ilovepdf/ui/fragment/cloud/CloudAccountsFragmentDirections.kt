/*
 * Builds the navigation actions that leave the cloud accounts screen. openCloudAccount and
 * openCloudDestination forward their arguments unchanged to actions declared on
 * CloudNavGraphDirections. openCloudFiles builds the private OpenCloudFiles, which pairs
 * R.id.open_cloud_files with a Bundle assembled on each read of arguments.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.android.ilovepdf.CloudNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.CloudStartDestination
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode
import java.io.Serializable

/**
 * The private constructor prevents instances, so callers use only the companion functions.
 */
class CloudAccountsFragmentDirections private constructor() {
    companion object {
        fun openCloudAccount(cloudType: CloudTypeModel, listMode: ListMode): NavDirections =
            CloudNavGraphDirections.openCloudAccount(cloudType, listMode)

        /**
         * Unlike the other two actions, this one accepts a null listMode and takes a start
         * destination.
         */
        fun openCloudDestination(
            startDestination: CloudStartDestination,
            cloudType: CloudTypeModel,
            listMode: ListMode?,
            accountId: String,
            parentId: String? = null,
            avatar: String? = null,
            mail: String? = null
        ): NavDirections =
            CloudNavGraphDirections.openCloudDestination(
                startDestination,
                cloudType,
                listMode,
                accountId,
                parentId,
                avatar,
                mail
            )

        /**
         * parentId, avatar and mail default to null, so callers pass only the type, mode and
         * account.
         */
        fun openCloudFiles(
            cloudType: CloudTypeModel,
            listMode: ListMode,
            accountId: String,
            parentId: String? = null,
            avatar: String? = null,
            mail: String? = null
        ): NavDirections = OpenCloudFiles(
            cloudType,
            listMode,
            accountId,
            parentId,
            avatar,
            mail
        )
    }

    /**
     * As a data class it compares by value, so two actions built from equal arguments are equal.
     */
    private data class OpenCloudFiles(
        val cloudType: CloudTypeModel,
        val listMode: ListMode,
        val accountId: String,
        val parentId: String? = null,
        val avatar: String? = null,
        val mail: String? = null,
    ) : NavDirections {
        /**
         * The navigation controller resolves this id against the current destination, so the
         * action must be reachable from there.
         */
        override val actionId: Int = R.id.open_cloud_files

        override val arguments: Bundle
            get() {
                // The Bundle is rebuilt on every read, so each reader gets its own copy.
                val result = Bundle()
                // putString stores the key even when the value is null, so the receiving screen
                // finds "parentId" present with a null value.
                result.putString("parentId", this.parentId)
                // Parcelable is tested first, matching CloudAccountsFragmentArgs, so a type
                // implementing both interfaces is stored the same way on both screens.
                if (Parcelable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
                    result.putParcelable("cloudType", this.cloudType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CloudTypeModel::class.java)) {
                    result.putSerializable("cloudType", this.cloudType as Serializable)
                } else {
                    throw UnsupportedOperationException(CloudTypeModel::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(ListMode::class.java)) {
                    result.putParcelable("listMode", this.listMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ListMode::class.java)) {
                    result.putSerializable("listMode", this.listMode as Serializable)
                } else {
                    throw UnsupportedOperationException(ListMode::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("avatar", this.avatar)
                result.putString("mail", this.mail)
                // accountId is non-null, unlike the three optional strings.
                result.putString("accountId", this.accountId)
                // The Bundle holds six keys, with null values only for the optional strings.
                return result
            }
    }
}
