/*
 * Implements the storage capacity view model. It first loads the modules for the account's cloud
 * type. Then, on a background coroutine, it selects the account and queries that account's
 * capacity. Both use cases are taken from Koin inside the coroutine, after the module load has
 * been requested. The result is wrapped in a ViewState and posted to the LiveData that the screen
 * observes.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.models.CloudType
import com.android.domain.usecases.cloud.SeeCloudAccountStorageCapacityUseCase
import com.android.domain.usecases.cloud.SetSelectedCloudAccountUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.ui.model.CloudAccountModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StorageCapacityViewModelImpl(
    private val moduleUtils: ModuleUtils
) : StorageCapacityViewModel() {

    private val _stateLiveData = MutableLiveData<ViewState>()
    override val stateLiveData: LiveData<ViewState> = _stateLiveData

    override fun getStorageCapacity(account: CloudAccountModel) {
        // This is called before the background block starts, so it precedes both use-case lookups
        // below.
        moduleUtils.loadCloudModules(account.type)
        executeBackground(viewModelScope) {
            // Drive accounts are identified by e-mail, the others by account id
            val accountId =
                if (account.type == CloudType.Drive) account.email else account.accountId

            // The anonymous KoinComponent lets the class resolve a use case without being a
            // KoinComponent itself. The lazy inject resolves the use case when value is read.
            val setCloudAccountUseCase = object : KoinComponent {
                val value: SetSelectedCloudAccountUseCase by inject()
            }.value
            setCloudAccountUseCase.execute(account.type, accountId)

            val getCloudCapacityUseCase = object : KoinComponent {
                val value: SeeCloudAccountStorageCapacityUseCase by inject()
            }.value
            // postValue is required off the main thread. Observers get the value on the main
            // thread, and rapid posts may merge into only the latest.
            _stateLiveData.postValue(
                ViewState(
                    getCloudCapacityUseCase.execute(
                        account.type,
                        accountId
                    )
                )
            )
        }
    }
}
