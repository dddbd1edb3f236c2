/*
 * Defines the contract for a Drive sign-in screen. The screen sends Event values such as Init,
 * which carries a Mode, to onEvent, and observes Action values on actionLiveData and a loading
 * flag on isLoading.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.common.api.Scope

abstract class DriveSignInViewModel : ViewModel() {

    sealed class Mode {

        object SignIn : Mode()

        data class LogOut(val email: String) : Mode()
    }

    sealed class Action {
        object OpenLoginFlow : Action()

        object ShowScopePermission : Action()

        data class LogOut(val email: String) : Action()

        object Finish : Action()
    }

    sealed class Event {
        data class Init(val mode: Mode) : Event()

        /**
         * Pairs a list of scopes with the account's name, email and avatar URL in one event.
         */
        data class AddAccount(
            val scopes: List<Scope>,
            val name: String,
            val email: String,
            val avatarUrl: String
        ) : Event()
    }

    abstract val isLoading: LiveData<Boolean>

    abstract val actionLiveData: LiveData<Action>

    abstract fun setLoading(isLoading: Boolean)

    abstract fun onEvent(event: Event)
}
