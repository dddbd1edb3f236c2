/*
 * Defines the contract between the showcase screen and its view model: the screen sends Events
 * through onEvent and observes a ViewState holding the optional showcase model, plus one-off
 * Actions such as Close.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.ShowcaseModel

abstract class ShowcaseViewModel : ViewModel() {
    abstract fun onEvent(event: Event)

    abstract val actionsLiveData: LiveData<Action>
    abstract val stateLiveData: LiveData<ViewState>

    sealed class Action {
        object Close : Action()
    }

    data class ViewState(
        val showcaseModel: ShowcaseModel? = null
    )

    sealed class Event {
        data class Init(val showcaseId: String) : Event()
        object OnAcceptClicked : Event()
        /**
         * isChecked true means the user wants this showcase hidden in future.
         */
        data class OnDoNotShowMessageAgainClicked(val isChecked: Boolean) : Event()
    }
}
