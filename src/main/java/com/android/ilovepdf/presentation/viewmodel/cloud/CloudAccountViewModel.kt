/*
 * Defines the contract for a screen that lists cloud accounts: the view passes Event values to
 * onEvent, and an implementation publishes ViewState updates on stateLiveData and navigation
 * requests as Action values on actionsLiveData.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudTypeModel

abstract class CloudAccountViewModel : ViewModel() {

    /**
     * The defaults describe the state before anything is loaded: no accounts, loading shown, and
     * neither the error view nor the empty view.
     */
    data class ViewState(
        val accounts: List<CloudAccountModel> = emptyList(),
        val loading: Boolean = true,
        val showError: Boolean = false,
        val showEmpty: Boolean = false
    )

    sealed class Action {
        data class OpenLogin(val cloudTypeModel: CloudTypeModel) : Action()
        data class OpenAccount(val accountModel: CloudAccountModel) : Action()
    }

    sealed class Event {
        data class Init(val type: CloudTypeModel) : Event()
        object OnAddAccountClick : Event()

        data class OnAccountClick(val accountModel: CloudAccountModel) : Event()
        data class AddAccount(val name: String, val email: String, val avatarUrl: String) : Event()
    }

    abstract val actionsLiveData: LiveData<Action>
    abstract val stateLiveData: LiveData<ViewState>

    abstract fun onEvent(event: Event)
}
