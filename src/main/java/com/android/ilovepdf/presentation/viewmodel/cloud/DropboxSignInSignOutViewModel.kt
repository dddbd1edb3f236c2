/*
 * Defines a Dropbox account screen's model. The view sends LogOut with an account identifier to
 * onEvent and observes Finish on actionLiveData.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

abstract class DropboxSignInSignOutViewModel : ViewModel() {

    sealed class Action {
        object Finish : Action()
    }

    sealed class Event {
        data class LogOut(val identifier: String) : Event()
    }

    abstract fun onEvent(event: Event)
    abstract val actionLiveData: LiveData<Action>

}
