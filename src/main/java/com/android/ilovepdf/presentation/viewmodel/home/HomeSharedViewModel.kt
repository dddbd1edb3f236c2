/*
 * Defines a shared view model contract that relays horizontal and vertical scroll offsets as
 * events.
 */
package com.android.ilovepdf.presentation.viewmodel.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

abstract class HomeSharedViewModel : ViewModel(){
    abstract fun onEvent(event: Event)
    abstract val eventLiveData : LiveData<Event?>
    /**
     * Events shared through [eventLiveData].
     */
    sealed class Event {
        // Offsets are plain Ints with no range checked here.
        data class ScrollY(val scroll: Int) : Event()
        data class ScrollX(val scroll: Int) : Event()
    }
}
