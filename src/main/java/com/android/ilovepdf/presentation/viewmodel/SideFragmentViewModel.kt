/*
 * Contract for the side panel view model: call init, then observe the current user.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.UserModel

abstract class SideFragmentViewModel : ViewModel() {
    abstract fun init()
    abstract val userLiveData: LiveData<UserModel?>
}
