/*
 * Delegates to FilesLandingProvider with the stored context and returns its possibly null result.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.ilovepdf.ui.model.StorageCategories

class DeviceStorageCategoriesImpl(
    private val context: Context
) : DeviceStorageCategories {

    override fun getStorageCategories(): StorageCategories? {
        return FilesLandingProvider.getStorageCategories(context)
    }
}
