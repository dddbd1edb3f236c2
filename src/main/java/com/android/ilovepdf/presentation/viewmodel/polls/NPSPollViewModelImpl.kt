/*
 * Runs an NPS poll. It loads a poll through a use case and shows one question at a time. It
 * records the chosen option and any extra text, submits the answer, then moves on to the next
 * question. Each change edits a private viewState copy and then publishes it to a StateFlow, while
 * navigation events go out on a SharedFlow. init must run first because it sets from and loads
 * currentPoll. When from is HOME, moving on emits GoToQuestion instead of showing the next
 * question here.
 */
package com.android.ilovepdf.presentation.viewmodel.polls

import androidx.lifecycle.viewModelScope
import com.android.common.models.polls.Poll
import com.android.common.models.polls.PollOption
import com.android.common.models.polls.PollQuestion
import com.android.domain.usecases.polls.AnswerNPSQuestionUseCase
import com.android.domain.usecases.polls.GetNpsPollUseCase
import com.android.domain.usecases.polls.HideNPSPollUseCase
import com.android.ilovepdf.extensions.executeBackground
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NPSPollViewModelImpl(
    private val getNPSPollUseCase: GetNpsPollUseCase,
    private val answerNPSQuestionUseCase: AnswerNPSQuestionUseCase,
    private val hideNpsPollUseCase: HideNPSPollUseCase
) : NPSPollViewModel() {

    private val _viewStateFlow = MutableStateFlow(ViewState())
    override val viewStateFlow: StateFlow<ViewState> = _viewStateFlow

    private val _actionFlow = MutableSharedFlow<Action>()
    override val actionFlow = _actionFlow

    /**
     * Stays null until getUserNps loads a poll, and getQuestionById and sendInfo read it.
     */
    private var currentPoll: Poll? = null
    /**
     * The working copy: handlers change it with copy and then publish it, which keeps it equal to
     * the flow's value.
     */
    private var viewState: ViewState = ViewState()
    /**
     * Chooses whether hidden polls are skipped, where handleNext goes and the fromPollScreen flag
     * sent with answers.
     */
    private var from: From = From.POLL_SCREEN

    override fun init(from: From, startQuestionId: String?) {
        executeBackground(viewModelScope) {
            // Re-emit the current question when returning to the poll screen with a question already shown
            if (viewState.question != null && from == From.POLL_SCREEN) {
                _viewStateFlow.emit(viewState)
            } else {
                // from is only replaced on this branch, so a re-emit keeps the earlier value.
                this@NPSPollViewModelImpl.from = from
                getUserNps(startQuestionId)
            }
        }
    }

    override fun onSendPressed() {
        executeBackground(viewModelScope) {
            viewState.selectedOption?.let { selectedOption ->
                handleNext(selectedOption.safeNext)
            }
        }
    }

    override fun getQuestionById(id: String): PollQuestion {
        // Throws if no poll has been loaded or if the id is not in the poll.
        return currentPoll!!.questions.firstOrNull { it.id == id }!!
    }

    private fun getUserNps(startQuestionId: String?) {
        executeBackground(viewModelScope) {
            // Hidden polls are filtered out only when opened from the poll screen.
            currentPoll = getNPSPollUseCase.execute(avoidHidden = from == From.POLL_SCREEN)
            if (currentPoll == null) {
                viewState = viewState.copy(questionId = null, question = null)
                _viewStateFlow.value = viewState
            } else {
                showNPSQuestion(startQuestionId)
            }
        }
    }

    private suspend fun showNPSQuestion(questionId: String?) {
        val poll = currentPoll ?: return
        val question = if (questionId != null) {
            // An unknown id leaves the state unchanged, while a null id starts at the first
            // question, which throws on a poll with no questions.
            poll.questions.firstOrNull { it.id == questionId } ?: return
        } else {
            poll.questions.first()
        }

        // Without a cta there is no Next button, and onOptionSelected sends the answer as soon as
        // an option is picked.
        val hasCta = question.properties.cta != null
        viewState = viewState.copy(
            questionId = question.id,
            question = question,
            showNextButton = hasCta,
            nextButtonText = question.properties.cta?.title.orEmpty(),
        )
        _viewStateFlow.emit(viewState)
    }

    override fun onOptionSelected(pollOption: PollOption) {
        executeBackground(viewModelScope) {
            viewState = viewState.copy(selectedOption = pollOption)
            if (viewState.question?.properties?.cta == null) {
                handleNext(pollOption.safeNext)
            } else {
                var nextButtonText = viewState.nextButtonText
                if (pollOption.hasExtras) {
                    // Uses the cta title of the first extra whose values contain the option's
                    // value and otherwise keeps the current text, so option value "9" with an
                    // extra of values ["9","10"] and cta title "Tell us more" gives "Tell us
                    // more".
                    nextButtonText = viewState.question!!.properties.extras
                        ?.firstOrNull { extra -> extra.values.contains(pollOption.value) }
                        ?.cta?.title ?: nextButtonText
                }
                viewState = viewState.copy(selectedOption = pollOption, nextButtonText = nextButtonText)
                _viewStateFlow.emit(viewState)
            }
        }
    }

    override fun onExtraTextChanged(extraText: String) {
        viewState = viewState.copy(extraText = extraText)
        _viewStateFlow.value = viewState
    }

    private suspend fun handleNext(questionId: String?) {
        // Must run before the reset below, because sendInfo reads selectedOption and extraText
        // with !! and would throw once they are cleared.
        sendInfo()
        viewState = viewState.copy(selectedOption = null, showNextButton = false, extraText = "")
        // "-1" marks the end of the poll
        if (questionId == "-1") {
            viewState = viewState.copy(questionId = questionId)
            _viewStateFlow.emit(viewState)
        } else {
            when (from) {
                // From HOME, a null next id throws here.
                From.HOME -> _actionFlow.emit(Action.GoToQuestion(questionId!!))
                From.POLL_SCREEN -> showNPSQuestion(questionId)
            }
        }
    }

    override fun onClosePressed() {
        executeBackground(viewModelScope) {
            currentPoll?.let { poll ->
                hideNpsPollUseCase.execute(poll.id)
                viewState = viewState.copy(questionId = null, question = null)
                _viewStateFlow.value = viewState
            }
        }
    }

    private suspend fun sendInfo() {
        val poll = currentPoll ?: return
        // Needs a shown question and a selected option, which both callers only reach after an
        // option is chosen.
        val question = viewState.question!!
        val extraText = viewState.extraText
        val option = viewState.selectedOption!!.value
        answerNPSQuestionUseCase.execute(
            campaignId = poll.campaignId,
            pollId = poll.id,
            questionId = question.id,
            answer = option,
            extraText = extraText,
            category = poll.category,
            fromPollScreen = from == From.POLL_SCREEN
        )
    }
}
