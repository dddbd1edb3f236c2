/*
 * Collects the locally stored user as a flow on the IO dispatcher. Each non-null user is mapped to
 * a UI model and posted to userLiveData. Nothing is emitted until init is called, and collection
 * runs in viewModelScope, so it is cancelled together with the view model.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.domain.models.UserDomainModel
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.models.UserModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SideFragmentViewModelImpl(
    private val getLocalUserUseCase: GetLocalUserUseCase,
    private val mapper: DomainToModelMapper
) : SideFragmentViewModel() {
    private val _userLiveData = MutableLiveData<UserModel?>()

    override val userLiveData: LiveData<UserModel?>
        get() = _userLiveData

    override fun init() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val flow = getLocalUserUseCase.execute()
                flow.collect { user -> onUserCollected(user) }
            }
        }
    }

    private fun onUserCollected(user: UserDomainModel?) {
        user?.let {
            val mappedUser = mapper.mapUserToModel(it)
            // postValue is required because this runs on an IO thread; null users are skipped, so
            // observers keep the last posted user.
            _userLiveData.postValue(mappedUser)
        }
    }
}
