package com.android.ilovepdf.ui.activity

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.android.common.models.polls.PollOption
import com.android.ilovepdf.presentation.viewmodel.polls.NPSPollViewModel
import com.android.ilovepdf.ui.polls.NPSFeedback
import com.android.ilovepdf.ui.polls.RenderPollQuestion
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun NPSScreen(
    modifier: Modifier = Modifier,
    viewModel: NPSPollViewModel = koinViewModel(),
    startQuestion: String? = null,
    from: NPSPollViewModel.From? = NPSPollViewModel.From.POLL_SCREEN,

    ) {
    val state = viewModel.viewStateFlow.collectAsState()
    // Keyed on startQuestion only, so init runs on first composition and again only when
    // startQuestion changes; a new `from` alone does not re-run it.
    LaunchedEffect(startQuestion) {
        viewModel.init(from, startQuestion)

    }
    // Nothing is drawn until the state holds a question.
    if ((state.value.question == null)) return
    PollQuestionPager(
        modifier = Modifier.fillMaxSize(),
        question = state.value.questionId!!,
    ) {


        Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // The "-1" id stands for the feedback page instead of a question
            if (it == "-1") {
                NPSFeedback(modifier.fillMaxSize())

            } else {
                // Looks up the page's own id rather than the current state id, so the outgoing
                // page keeps its question while it animates out.
                val question = viewModel.getQuestionById(it)
                val selectedOption = state.value.selectedOption
                // Keyed on viewModel, so the same callback instance survives recompositions caused
                // by state changes.
                val onSelect = remember(viewModel) {
                    { o: PollOption -> viewModel.onOptionSelected(o) }
                }
                val extra = state.value.extraText
                val onExtraChanged = remember(viewModel) {
                    { t: String -> viewModel.onExtraTextChanged(t) }
                }
                val onSend = remember(viewModel) {
                    { viewModel.onSendPressed() }
                }

                RenderPollQuestion(
                    modifier,
                    question,
                    selectedOption,
                    onOptionSelected = onSelect,
                    extraText = extra,
                    onExtraTextChanged = onExtraChanged,
                    onSendPressed = onSend,
                    state.value.showNextButton,
                    state.value.nextButtonText
                )
            }
        }
    }
}

@Composable
private fun PollQuestionPager(
    modifier: Modifier = Modifier,
    question: String,
    content: @Composable (question: String) -> Unit,
) {

    // The new page slides up from below while the old one slides up and out, both over 280 ms. The
    // fades take 120 ms, so pages are mostly opaque or gone well before the slide ends. clip =
    // false lets them draw outside the bounds while the size changes.
    AnimatedContent(
        targetState = question,
        modifier = modifier,
        transitionSpec = {
            val duration = 280
            (slideInVertically(tween(durationMillis = duration)) { fullHeight -> fullHeight } +
                    fadeIn(tween(durationMillis = 120))) togetherWith
                    (slideOutVertically(tween(durationMillis = duration)) { fullHeight -> -fullHeight } +
                            fadeOut(tween(durationMillis = 120))) using
                    SizeTransform(clip = false)
        },
        label = "PollQuestionPager"
    ) { id ->
        content(id)
    }

}
