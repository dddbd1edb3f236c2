/*
 * Supplies storage category data, which may be null.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.ui.model.StorageCategories

interface DeviceStorageCategories {

    fun getStorageCategories(): StorageCategories?
}
