/*
 * Stores each posted scroll event in a MutableLiveData and exposes it read-only.
 */
package com.android.ilovepdf.presentation.viewmodel.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class HomeSharedViewModelImpl : HomeSharedViewModel(){
    private val _eventLiveData: MutableLiveData<Event?> = MutableLiveData()
    override fun onEvent(event: Event) {
        // This uses setValue, so callers must be on the main thread.
        _eventLiveData.value =  event
    }

    override val eventLiveData: LiveData<Event?>
        get() = _eventLiveData

}
