/*
 * Loads a showcase by id, publishes it as view state, and on accept closes the screen, first
 * recording that it must not be shown again if the box was checked. Init must come before
 * OnAcceptClicked, since it stores the id that the hide request uses. The checkbox event only
 * flips a flag, which accept reads later. A missing showcase closes the screen instead of showing
 * it.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.domain.models.Showcase
import com.android.domain.usecases.DoNotShowShowcaseUseCase
import com.android.domain.usecases.GetShowcaseUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainShowcaseToModelMapper
import com.android.ilovepdf.presentation.utils.SingleLiveEvent

class ShowcaseViewModelImpl(
    private val getShowcaseUseCase: GetShowcaseUseCase,
    private val doNotShowShowcaseUseCase: DoNotShowShowcaseUseCase,
    private val mapper: DomainShowcaseToModelMapper
) : ShowcaseViewModel() {

    private val _stateLiveData = MutableLiveData<ShowcaseViewModel.ViewState>()
    override val stateLiveData: LiveData<ShowcaseViewModel.ViewState>
        get() = _stateLiveData

    private val _actionLiveData = SingleLiveEvent<ShowcaseViewModel.Action>()
    override val actionsLiveData: LiveData<ShowcaseViewModel.Action>
        get() = _actionLiveData

    /**
     * Each posted state is derived from this with copy(), so fields that are not being changed
     * carry over.
     */
    private var currentState = ViewState()

    var shouldShowShowcaseAgain: Boolean = true
    /**
     * Set inside the Init coroutine before the lookup, then passed to the hide use case on accept.
     */
    private var showcaseId: String = ""

    override fun onEvent(event: ShowcaseViewModel.Event) {
        when (event) {
            is ShowcaseViewModel.Event.Init -> init(event.showcaseId)
            is ShowcaseViewModel.Event.OnAcceptClicked -> onAcceptClicked()
            is ShowcaseViewModel.Event.OnDoNotShowMessageAgainClicked -> onDoNotShowAgainShowCase(event.isChecked)
        }
    }

    private fun init(showcaseId: String) {
        executeBackground(viewModelScope) {
            this@ShowcaseViewModelImpl.showcaseId = showcaseId
            val result = getShowcaseUseCase.execute(showcaseId)
            handleShowCaseResult(result)
        }
    }

    private fun handleShowCaseResult(result: Showcase?) {
        if (result != null) {
            val showcaseModel = mapper.mapToModel(result)
            currentState = currentState.copy(showcaseModel = showcaseModel)
            // postValue can be called from any thread, so it works whichever dispatcher this block
            // runs on.
            _stateLiveData.postValue(currentState)
        } else {
            postCloseScreen()
        }
    }

    private fun postCloseScreen() {
        _actionLiveData.postValue(Action.Close)
    }

    private fun onDoNotShowAgainShowCase(isChecked: Boolean) {
        // Inverted: a checked box (true) stores false here, which makes accept call the hide use
        // case.
        shouldShowShowcaseAgain = !isChecked
    }

    private fun onAcceptClicked() {
        executeBackground(viewModelScope) {
            // Suspends until the hide request returns, so the preference is saved before Close is
            // posted.
            doNotShowShowCaseAgainIfPossible()
            postCloseScreen()
        }
    }

    private suspend fun doNotShowShowCaseAgainIfPossible() {
        // With the default true, accept only closes and nothing is saved.
        if (shouldShowShowcaseAgain) return
        doNotShowShowcaseUseCase.execute(showcaseId)
    }
}
