/*
 * Declares a view model contract: callers request a cloud account's storage capacity and observe
 * it as view states.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.common.models.StorageSpace
import com.android.ilovepdf.ui.model.CloudAccountModel

abstract class StorageCapacityViewModel : ViewModel() {

    abstract val stateLiveData: LiveData<ViewState>

    abstract fun getStorageCapacity(account: CloudAccountModel)

    /**
     * storageData defaults to null until a capacity result is supplied.
     */
    data class ViewState(val storageData: StorageSpace? = null)
}
