/*
 * Declares the contract for a poll view model: callers start it with init, pass user events
 * through the handler methods, render viewStateFlow and react to one-off navigation from
 * actionFlow.
 */
package com.android.ilovepdf.presentation.viewmodel.polls

import androidx.lifecycle.ViewModel
import com.android.common.models.polls.PollOption
import com.android.common.models.polls.PollQuestion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class NPSPollViewModel : ViewModel() {

    /**
     * startQuestionId defaults to null, leaving the first question to the implementation; From
     * tells whether the poll opened from home or the poll screen.
     */
    abstract fun init(from: From, startQuestionId: String? = null)
    abstract fun onOptionSelected(pollOption: PollOption)
    abstract fun onExtraTextChanged(extraText: String)
    abstract fun onSendPressed()
    abstract fun onClosePressed()

    abstract fun getQuestionById(id: String): PollQuestion?

    abstract val viewStateFlow: StateFlow<ViewState>
    abstract val actionFlow: Flow<Action>

    enum class From {
        HOME, POLL_SCREEN
    }

    data class ViewState(
        val questionId: String? = null,
        val question: PollQuestion? = null,
        val selectedOption: PollOption? = null,
        val showNextButton: Boolean = false,
        val nextButtonText: String = "",
        val extraText: String = "",
        val showFeedback: Boolean = false
    )

    sealed class Action {
        /**
         * Asks the screen to move to the question with this id.
         */
        data class GoToQuestion(val questionId: String) : Action()
    }
}
