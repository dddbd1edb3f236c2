/*
 * Defines the abstract contract for a debug screen. Implementations report debug details as Data
 * on infoLiveData and one-off commands as Action on actionLiveData. Input comes through init, the
 * reset methods and setupStore.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.utils.AppStoreInstaller

abstract class DebugViewModel: ViewModel() {

    abstract val actionLiveData: LiveData<Action>
    abstract val infoLiveData: LiveData<Data>

    abstract fun init()
    abstract fun resetBanners()
    abstract fun resetFeatureBadges()
    abstract fun setupStore(storeInstaller: AppStoreInstaller)

    sealed class Action {
        // ResetApp is the only Action and a singleton with no payload.
        object ResetApp: Action()
    }

    sealed class Data {
        data class DebugInfo(
            val userModel: UserModel,
            val firebaseId: String,
            val usedStore: AppStoreInstaller
        ): Data()

        object Error: Data()
    }
}
