/*
 * Shows a poll card on the home screen, driven by NPSPollViewModel. The card's content comes from
 * the model's view state. While the lifecycle is at least STARTED, the model is initialised for
 * the HOME origin and each action it emits is passed to the context's onNPSActionReceived. The
 * card exists only while the state holds a non-null questionId. Input and close events go back to
 * the model, which answers by emitting new state.
 */
package com.android.ilovepdf.ui.blocks.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.polls.NPSPollViewModel
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.polls.NPSFeedback
import com.android.ilovepdf.ui.polls.RenderPollQuestion

class UIHomeNPSBlock(override val cta: Cta? = null) : UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {
        // Only the modifier is passed on, so the model is resolved through Koin and the close
        // callback is the default no-op.
        InternalPrintBlock(modifier = modifier)
    }

    @Composable
    fun InternalPrintBlock(
        model: NPSPollViewModel = koinViewModel(),
        modifier: Modifier = Modifier,
        onClosePressed: () -> Unit = {}
    ) {
        // collectAsState recomposes this function each time viewStateFlow emits a new state.
        val state = model.viewStateFlow.collectAsState()
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // The effect is keyed on the lifecycle object, so it restarts only if that object changes.
        // repeatOnLifecycle cancels the block when the lifecycle drops below STARTED and runs it
        // again on return, so init is called again and actions are not collected in the
        // background.
        LaunchedEffect(lifecycleOwner.lifecycle) {
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                model.init(NPSPollViewModel.From.HOME)
                // collect suspends until the block is cancelled, so init has to come before it;
                // any code placed after it would not run while the block is active.
                model.actionFlow.collect {
                    context.onNPSActionReceived(
                        action = it
                    )
                }
            }
        }
        // Keyed on questionId, so moving to another question animates the swap. The body reads
        // state.value rather than the lambda's questionId, so both the entering and the leaving
        // content show the latest state.
        AnimatedContent(
            targetState = state.value.questionId,
            label = "Home NPS"
        ) { questionId ->
            if (questionId != null) {
                // When questionId is null nothing is drawn, which hides the whole card.
                Card(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    border = BorderStroke(
                        1.dp,
                        colorResource(id = R.color.files_card_border)
                    ),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 0.dp
                    ),
                    colors = CardDefaults.cardColors(
                        containerColor = colorResource(id = R.color.background)
                    )
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(),
                            contentAlignment = Alignment.TopEnd
                        ) {
                            // The model is told about the close first, then the caller's callback
                            // runs.
                            IconButton(onClick = {
                                model.onClosePressed()
                                onClosePressed()
                            }) {
                                Icon(
                                    modifier = Modifier.padding(2.dp),
                                    painter = painterResource(id = R.drawable.close_small),
                                    contentDescription = null,
                                    tint = colorResource(id = R.color.icon_gray)
                                )
                            }
                        }
                        // If question is null, only the close button is shown inside the card.
                        state.value.question?.let {
                            // "-1" marks the final feedback step
                            if (state.value.questionId == "-1") {
                                // The feedback step still needs a non-null question to be shown,
                                // because it sits inside the let.
                                NPSFeedback(modifier = Modifier)
                            } else {
                                // Option and text changes are sent to the model, and their current
                                // values come back through state. The model's state therefore
                                // controls what these inputs show.
                                RenderPollQuestion(
                                    modifier = Modifier,
                                    pollQuestion = it,
                                    selectedOption = state.value.selectedOption,
                                    onOptionSelected = {
                                        model.onOptionSelected(it)
                                    },
                                    extraText = state.value.extraText,
                                    onExtraTextChanged = {
                                        model.onExtraTextChanged(it)
                                    },
                                    onSendPressed = {},
                                    showNextButton = state.value.showNextButton,
                                    nextButtonText = state.value.nextButtonText
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
