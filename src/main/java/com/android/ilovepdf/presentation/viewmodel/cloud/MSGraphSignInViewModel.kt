/*
 * Defines the contract for a Microsoft Graph sign-in view model. The screen sends an Init event
 * that names OneDrive or SharePoint and either signs in with an Activity or logs out by email. It
 * then observes the resulting actions.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

abstract class MSGraphSignInViewModel : ViewModel() {
    enum class Type { ONE_DRIVE, SHARE_POINT }
    sealed class Mode {
        data class SignIn(val activity: Activity) : Mode()
        data class LogOut(val email: String) : Mode()
    }
    sealed class Event {
        data class Init(val type: Type, val mode: Mode) : Event()
    }

    sealed class Action {
        /**
         * The flag is a nullable Boolean that defaults to false, so a plain Finish() means the
         * screen finished without an error.
         */
        data class Finish(val finishWithError: Boolean? = false) : Action()
        data class LogOut(val email: String) : Action()
    }

    abstract val actionLiveData: LiveData<Action>
    abstract fun onEvent(event: Event)
}
