/*
 * Declares the contract an edit-profile screen observes and calls. It exposes a LiveData of State
 * events covering profile updates, avatar loading and navigation, plus the user name. Its actions
 * cover renaming, avatar changes, account deletion and logging clicked options.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

internal abstract class EditProfileViewModel : ViewModel() {

    abstract val resultLiveData: LiveData<State>

    abstract val userName: LiveData<String>

    abstract fun updateUserInfo(name: String)

    abstract fun deleteAccount()

    abstract fun updateUserAvatar(storePath: String, uri: Uri)

    abstract fun setUserName(newName: String)

    abstract fun onChangeAvatarClick()

    abstract fun writeLog(optionClicked: String)

    /**
     * AvatarLoaded carries the loaded image's path; every other case carries no data.
     */
    internal sealed class State {
        object UserUpdated : State()

        object ErrorUpdatingUser : State()

        object LoadingAvatar : State()

        data class AvatarLoaded(val path: String) : State()

        object ErrorUpdatingAvatar : State()

        object NavigateToDeleteAccount : State()

        object NameLengthError : State()
    }
}
