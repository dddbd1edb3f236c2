/*
 * Shows a poll in its own activity. The activity reads an optional start question id from its
 * intent, sizes a centered scrollable column by device type and renders NPSScreen inside it.
 * NPSScreen collects the view model's state, starts the view model for the given start question,
 * and hands the current question id to PollQuestionPager. PollQuestionPager animates between ids.
 * For each id it shows either the feedback page ("-1") or the matching question drawn by
 * RenderPollQuestion. RenderPollQuestion's callbacks send option picks, extra text and send
 * presses back to the view model.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.polls.NPSPollViewModel
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.ui.utils.DeviceUtils
import org.koin.android.ext.android.inject
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.android.common.models.polls.PollOption
import com.android.ilovepdf.ui.polls.NPSFeedback
import com.android.ilovepdf.ui.polls.RenderPollQuestion
import org.koin.compose.viewmodel.koinViewModel

class NPSActivity : BaseActivity() {
    /**
     * Injected lazily through Koin and first read inside setContent, after super.onCreate has run.
     */
    private val deviceUtils: DeviceUtils by inject()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the intent carries no such extra, and passed on to the view model unchanged.
        val startQuestion = intent.getStringExtra(START_QUESTION)
        setContent {
            val deviceType = deviceUtils.getDeviceType()
            // The when has no else branch, so each DeviceType value needs its own branch here. For
            // example, on a tablet in either orientation the column gets 60% of the width and the
            // centering Box leaves 20% on each side.
            val widthFraction: Float = when (deviceType) {
                DeviceType.Mobile -> 1.0f
                DeviceType.VerticalTablet -> 0.6f
                DeviceType.HorizontalTablet -> 0.6f
            }
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.background)),
                topBar = {
                    TopAppBar(
                        title = { NPSTitle() },
                        actions = {
                            IconButton(onClick = { finish() }) {
                                NPSBackIcon()
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = colorResource(id = R.color.background),
                        )
                    )
                }) {
                Box(modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.background)), contentAlignment = Alignment.Center) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(widthFraction)
                            .fillMaxHeight()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Matching 56 dp spacers above and below keep the centered content away
                        // from both ends of the scrollable column.
                        Spacer(Modifier.size(56.dp))
                        NPSScreen(
                            modifier = Modifier.wrapContentSize(),
                            startQuestion = startQuestion,
                            from = NPSPollViewModel.From.POLL_SCREEN
                        )
                        Spacer(Modifier.size(56.dp))
                    }
                }
            }
        }
    }

    companion object {
        const val START_QUESTION = "START_QUESTION"

        /**
         * A null startQuestion is stored as a null extra, so onCreate then reads null.
         */
        fun getIntent(context: Context, startQuestion: String?): Intent {
            val intent = Intent(context, NPSActivity::class.java)
            intent.putExtra(START_QUESTION, startQuestion)
            return intent
        }
    }
}

@Composable
fun NPSScreen(
    modifier: Modifier = Modifier,
    viewModel: NPSPollViewModel = koinViewModel(),
    startQuestion: String? = null,
    from: NPSPollViewModel.From = NPSPollViewModel.From.POLL_SCREEN,

    ) {
    // Each new view state recomposes NPSScreen through this State.
    val state = viewModel.viewStateFlow.collectAsState()
    // Keyed on startQuestion, so init runs when the screen first composes and again only if
    // startQuestion changes, not on every recomposition.
    LaunchedEffect(startQuestion) {
        viewModel.init(from, startQuestion)

    }
    // Nothing is drawn until the state has a question. questionId is force-unwrapped below, so the
    // view model must set it whenever question is non-null.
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
                // Every id the pager shows, except "-1", must resolve here, or the force unwrap
                // throws a NullPointerException.
                val question = viewModel.getQuestionById(it)!!
                val selectedOption = state.value.selectedOption
                // Remembering per view model keeps the same lambda instance across recompositions,
                // so RenderPollQuestion is not handed a new callback on each state change.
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

                // The last two arguments are positional, so their order must match
                // RenderPollQuestion's parameter list.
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

/**
 * During a transition, content runs for both the outgoing and the incoming id. Each page must
 * therefore be built from the id it receives, not from the current state.
 */
@Composable
private fun PollQuestionPager(
    modifier: Modifier = Modifier,
    question: String,
    content: @Composable (question: String) -> Unit,
) {

    // When the id changes, the new page slides up from below and the old one slides out upward,
    // both over 280 ms, while the fades finish in 120 ms. For example, with an 800 px page the
    // incoming one moves from y=800 to 0 and the outgoing one from 0 to -800. clip = false lets
    // pages draw past the bounds while the size animates.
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
