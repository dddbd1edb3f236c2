/*
 * Drives an edit-profile screen. User actions arrive as method calls, send analytics events and
 * run use-case flows on the IO dispatcher. Each outcome is published as a State on one LiveData
 * the screen observes, and most posted states also write a log line. Avatar changes take two
 * steps: the picked content is first copied into a temp-named file under a store path, and the
 * avatar use case runs only once the copy callback supplies a path. Names that are too short are
 * rejected locally before any use case is called.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.usecases.UpdateUserAvatarUseCase
import com.android.domain.usecases.UpdateUserUseCase
import com.android.ilovepdf.utils.ImportUtils
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.UserAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class EditProfileViewModelImpl(
    private val updateUserUseCase: UpdateUserUseCase,
    private val updateUserAvatarUseCase: UpdateUserAvatarUseCase,
    private val importUtils: ImportUtils,
    private val tracker: AnalyticsTracker
) : EditProfileViewModel() {

    /**
     * Every result state goes through this one LiveData. postValue is used because most posts
     * happen off the main thread, and rapid successive posts can coalesce so that an observer sees
     * only the latest state.
     */
    private val _resultLiveData: MutableLiveData<EditProfileViewModel.State> = MutableLiveData()
    private val _userName: MutableLiveData<String> = MutableLiveData()
    override val resultLiveData: LiveData<EditProfileViewModel.State>
        get() = _resultLiveData

    override val userName: LiveData<String>
        get() = _userName

    override fun setUserName(newName: String) {
        // Assigned through value rather than postValue, so this must be called on the main thread.
        // It only mirrors the typed name and sends an analytics event; nothing is saved here.
        this._userName.value = newName
        sendAnalytics(UserAction.UserNameChanged())
    }

    override fun writeLog(logValue: String){
        ILovePDFFileLogger.postLog(LogTypes.Settings, logValue)

    }

    override fun onChangeAvatarClick() {
        sendAnalytics(UserAction.ChangeProfilePhotoClick())
    }

    override fun updateUserAvatar(storePath: String, uri: Uri) {
        // Loading is posted before the coroutine starts, so the screen can show progress during
        // both the file copy and the upload.
        postLoadingAvatar()

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val newFileName =
                    importUtils.getTempNameWithExtension(uri)
                // The callback receives the stored file's path. executeAvatarUpdate launches its
                // own coroutine, so the avatar use case runs separately from this copy coroutine.
                importUtils.storeUriContent(storePath, newFileName, uri) { avatarPath ->
                    executeAvatarUpdate(avatarPath)
                }
            }
        }
    }

    private fun executeAvatarUpdate(avatarPath: String){
        sendAnalytics(UserAction.UserPhotoChanged())

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                updateUserAvatarUseCase.execute(
                    avatarPath
                ).collect {
                    // Each emission of the flow maps to exactly one posted state. Success carries
                    // the path that becomes the displayed avatar.
                    when (it) {
                        is DomainResult.Error -> postErrorLoadingAvatar()
                        is DomainResult.Success -> postAvatarUpdated(it.data)
                    }
                }
            }
        }

    }

    override fun updateUserInfo(
        name: String
    ) {
        // For example, "Al" has length 2 and gets NameLengthError, while "Ana" has length 3 and is
        // sent. Whitespace is counted, so " a " also passes. A rejected name never reaches the use
        // case.
        if(name.length <= 2) {
            postNameLengthError()
            return
        }

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                updateUserUseCase.execute(
                    SignUpParamsDomainModel(
                        name
                    )
                ).collect {
                    // Neither branch echoes the name back; only UserUpdated or ErrorUpdatingUser
                    // is posted.
                    when (it) {
                        is DomainResult.Error -> postErrorUpdatingUserInfo()
                        is DomainResult.Success -> postUserUpdated()
                    }
                }
            }
        }
    }

    override fun deleteAccount() {
        sendAnalytics(UserAction.UserDeleteAccountClick())
        // Deletion is not performed here; the screen is only told to navigate.
        _resultLiveData.postValue(EditProfileViewModel.State.NavigateToDeleteAccount)
        writeLog("Navigate to Delete Account")
    }

    private fun postLoadingAvatar() {
        _resultLiveData.postValue(EditProfileViewModel.State.LoadingAvatar)
        writeLog("Post Loading Avatar")
    }

    private fun postErrorLoadingAvatar() {
        _resultLiveData.postValue(EditProfileViewModel.State.ErrorUpdatingAvatar)
        writeLog("ERROR loading the avatar")
    }

    private fun postAvatarUpdated(avatarPath: String) {
        _resultLiveData.postValue(EditProfileViewModel.State.AvatarLoaded(avatarPath))
        writeLog("Avatar updated with path $avatarPath")
    }

    private fun postErrorUpdatingUserInfo() {
        _resultLiveData.postValue(EditProfileViewModel.State.ErrorUpdatingUser)
        writeLog("ERROR updating user info ${EditProfileViewModel.State.ErrorUpdatingUser}")
    }

    private fun postUserUpdated() {
        _resultLiveData.postValue(EditProfileViewModel.State.UserUpdated)
        writeLog("User updated ${EditProfileViewModel.State.UserUpdated}")
    }

    private fun postNameLengthError() {
        _resultLiveData.postValue(EditProfileViewModel.State.NameLengthError)
        writeLog("ERROR updating user info with Name Length error ${EditProfileViewModel.State.NameLengthError}")
    }
    /**
     * All analytics in this class pass through this single call to the tracker.
     */
    private fun sendAnalytics(userAction: UserAction) {
        tracker.trackUserEvent(userAction)
    }

}
