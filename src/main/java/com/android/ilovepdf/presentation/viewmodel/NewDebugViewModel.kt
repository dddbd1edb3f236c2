/*
 * Declares the contract for a debug screen's view model. One ViewState flow carries the user, the
 * chosen app store, the base URLs and the add-URL dialog flag. The actions handle choosing a
 * store, resetting NPS and tooltips, and selecting, deleting and adding base URLs through the
 * dialog.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.BaseUrlModel
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.utils.AppStoreInstaller

import kotlinx.coroutines.flow.StateFlow

abstract class NewDebugViewModel : ViewModel() {
    abstract val viewStateLiveData: StateFlow<ViewState>
    abstract fun onStoreSelected(store: AppStoreInstaller)
    abstract fun onResetNPSPressed()
    abstract fun onResetTooltips()
    abstract fun onBaseUrlPressed(baseUrlModel: BaseUrlModel)
    abstract fun onBaseUrlDeletePressed(baseUrlModel: BaseUrlModel)
    abstract fun onAddBaseUrlPressed()
    abstract fun onBaseUrlAdded(url: String)
    abstract fun onDismissDialog()
    /**
     * Defaults to no user, the Apk store, an empty URL list and a hidden add-URL dialog.
     */
    data class ViewState(
        val userModel: UserModel? = null,
        val usedStore: AppStoreInstaller = AppStoreInstaller.Apk,
        val urls: List<BaseUrlModel> = listOf(),
        val showAddUrlDialog: Boolean = false,
    )
}
