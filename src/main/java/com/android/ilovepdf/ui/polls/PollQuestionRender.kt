/*
 * Renders one poll question as Compose UI: SELECT questions get a column of full-width cards,
 * RANGE questions get rows of fixed-size cells, and an optional send button can follow. Answer
 * state is hoisted, so the caller passes selectedOption and extraText in and receives changes
 * through callbacks, and these composables keep no answer of their own. When the selected option's
 * value appears in one of the question's extras, a follow-up text area animates in below the
 * options. A remembered copy of that extra keeps it drawn while it animates out. The file also
 * holds a static feedback screen with a looping Lottie animation, and previews.
 */
package com.android.ilovepdf.ui.polls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.android.common.models.polls.PollExtra
import com.android.common.models.polls.PollExtra.ExtraType
import com.android.common.models.polls.PollOption
import com.android.common.models.polls.PollQuestion
import com.android.common.models.polls.PollQuestion.QuestionType
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.preview_models.PollPreviewModels
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.utils.DeviceUtils

import org.koin.compose.koinInject

import kotlin.math.ceil

/**
 * Picks the renderer from the question type and adds the send button under it. The caller's
 * modifier is passed down to the child renderer and to the button as well as to this column.
 */
@Composable
fun RenderPollQuestion(
    modifier: Modifier,
    pollQuestion: PollQuestion,
    selectedOption: PollOption?,
    onOptionSelected: (PollOption) -> Unit,
    extraText: String = "",
    onExtraTextChanged: (String) -> Unit,
    onSendPressed: () -> Unit = {},
    showNextButton: Boolean = false,
    nextButtonText: String = ""
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when (pollQuestion.type) {
            QuestionType.SELECT -> {
                RenderSelectPollQuestion(
                    modifier = modifier,
                    pollQuestion = pollQuestion,
                    selectedOption = selectedOption,
                    onOptionSelected = onOptionSelected,
                    onExtraTextChanged = onExtraTextChanged,
                    extraText = extraText
                )
            }
            QuestionType.RANGE -> {
                RenderRangePollQuestion(
                    modifier = modifier,
                    pollQuestion = pollQuestion,
                    selectedOption = selectedOption,
                    onOptionSelected = onOptionSelected,
                    onExtraTextChanged = onExtraTextChanged,
                    extraText = extraText
                )
            }
            // This return leaves the whole composable, not just the when. An UNKNOWN question
            // therefore gets neither the spacer nor the send button, and the column stays empty.
            QuestionType.UNKNOWN -> return
        }
        Spacer(modifier = Modifier.size(32.dp))

        // When shown, the button is enabled once any option is selected. Pressing it only calls
        // onSendPressed, and it does not look at whether the extra text was filled in.
        if (showNextButton) {
            Button(
                onClick = { onSendPressed() },
                modifier = modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                enabled = selectedOption != null,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.primary),
                    disabledContainerColor = colorResource(R.color.button_disable_color),
                    disabledContentColor = Color.White.copy(alpha = 0.4f),
                ),
                contentPadding = PaddingValues(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
            ) {
                Text(nextButtonText)
            }
        }
    }
}

/**
 * Draws the title, the grid of range cells and the animated extra question. Its extra handling
 * matches RenderSelectPollQuestion step for step, so a change to one usually has to be made in the
 * other too.
 */
@Composable
fun RenderRangePollQuestion(
    modifier: Modifier,
    pollQuestion: PollQuestion,
    selectedOption: PollOption?,
    onOptionSelected: (PollOption) -> Unit,
    onExtraTextChanged: (String) -> Unit,
    extraText: String
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.size(32.dp))
        Text(
            modifier = modifier.padding(horizontal = 16.dp),
            text = pollQuestion.title,
            textAlign = TextAlign.Center,
            style = AppTypography.titleLarge()
        )
        Spacer(modifier = Modifier.size(32.dp))
        RangeOptions(
            pollQuestion = pollQuestion,
            onOptionSelected = onOptionSelected,
            selectedOption = selectedOption
        )
        Spacer(modifier = Modifier.size(32.dp))

        // The lookup is keyed on the selected option's value rather than the option object.
        // Another option instance with the same value reuses the cached extra.
        val selectedValue = selectedOption?.value
        val extras = pollQuestion.properties.extras
        // Gives the first extra whose values list contains the selected value. It is null when
        // nothing is selected, when extras is null or when no extra matches.
        val extra: PollExtra? = remember(selectedValue, extras) {
            if (selectedOption == null) null
            else extras?.firstOrNull { selectedOption.value in it.values }
        }

        // Created once and starting hidden, so the extra never shows on first composition, and
        // appearing later always runs the enter animation.
        val transitionState = remember { MutableTransitionState(false) }

        // Reassigned on every recomposition. The extra is visible only when the option's hasExtras
        // flag is set and a matching extra was found; either one alone keeps it hidden.
        transitionState.targetState = selectedOption != null &&
                selectedOption.hasExtras &&
                extra != null

        // Holds the last extra that was shown. When extra turns null on deselection, the exit
        // animation still has content to draw instead of collapsing empty at once.
        val displayedExtra = remember { mutableStateOf<PollExtra?>(null) }

        // Only ever sets the held extra and never clears it. Moving from one matching option to
        // another therefore swaps the content straight away without hiding it first.
        LaunchedEffect(extra) {
            if (extra != null) displayedExtra.value = extra
        }

        // Clears the held extra only after the transition has settled in the hidden state. For
        // example, deselecting sets the target to false, the old extra slides out, and only when
        // isIdle is true and currentState is false does it become null.
        LaunchedEffect(transitionState.isIdle, transitionState.currentState) {
            if (transitionState.isIdle && !transitionState.currentState) {
                displayedExtra.value = null
            }
        }

        // If the held extra is null, the animated block draws nothing even while visible.
        AnimatedVisibility(visibleState = transitionState) {
            displayedExtra.value?.let { safeExtra ->
                ExtraQuestion(
                    modifier = modifier,
                    pollExtra = safeExtra,
                    extraText = extraText,
                    onExtraTextChanged = onExtraTextChanged
                )
            }
        }
    }
}

/**
 * Lays the range options out in rows of 56dp cells sized to the measured width. The cells are
 * split by index, so the options keep their list order across rows.
 */
@Composable
private fun RangeOptions(
    utils: DeviceUtils = koinInject(),
    modifier: Modifier = Modifier,
    pollQuestion: PollQuestion,
    onOptionSelected: (PollOption) -> Unit,
    selectedOption: PollOption?
) {

    val options = pollQuestion.properties.options
    // With no options nothing is drawn, which also keeps the row arithmetic below from dividing by
    // a zero row count.
    if (options.isEmpty()) return

    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        val horizontalGap = 8.dp
        // These two values have to match RangeCell's 56dp width and RangeRow's default 8dp gap;
        // otherwise the per-row count no longer fits the real cells.
        val optionWidth = 56.dp
        val availableWidth: Dp = maxWidth
        // n cells take n×56 + (n−1)×8 dp, which is n×64 − 8, so adding one gap to the width before
        // dividing gives the true fit. For example, 500dp gives (500+8)/64 = 7.94, truncated to 7.
        // The floor of 1 keeps one cell per row on very narrow screens.
        val maxPerRow = maxOf(1, ((availableWidth + horizontalGap) / (optionWidth + horizontalGap)).toInt())

        // Options go in as few rows as fit. If they all fit in one row they stay together;
        // otherwise they are spread evenly, earlier rows taking any extra. For example, 11 options
        // with room for 7 give 6 on top and 5 below.
        val firstRowSize = if (options.size > maxPerRow) {
            // Another case: 15 options with room for 7 need ceil(15/7) = 3 rows, and the next line
            // gives ceil(15/3) = 5 per row, so the rows hold 5, 5 and 5.
            val rowCount = ceil(options.size / maxPerRow.toFloat()).toInt()
            ceil(options.size / rowCount.toFloat()).toInt()
        } else {
            options.size
        }

        // Rows are stacked 8dp apart, the same as the horizontal gap between cells.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            RangeRow(
                pollOptions = options.take(firstRowSize),
                onOptionSelected = onOptionSelected,
                selectedOption = selectedOption
            )
            // Every later row uses the first row's size. Because that size is rounded up, only the
            // last row can come out shorter.
            val rest = options.drop(firstRowSize)
            // Further rows are skipped when everything fit in the first.
            rest.chunked(firstRowSize).forEach { row ->
                RangeRow(
                    pollOptions = row,
                    onOptionSelected = onOptionSelected,
                    selectedOption = selectedOption
                )
            }
        }
    }
}

/**
 * Draws one row of cells. A cell is highlighted when its value equals the selected option's value,
 * so a selection made as a separate object with the same value still highlights.
 */
@Composable
private fun RangeRow(
    pollOptions: List<PollOption>,
    horizontalGap: Dp = 8.dp,
    onOptionSelected: (PollOption) -> Unit,
    selectedOption: PollOption?
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(horizontalGap),
        verticalAlignment = Alignment.Top,
    ) {
        pollOptions.forEach { pollOption ->
            RangeCell(
                modifier = Modifier,
                option = pollOption,
                selected = selectedOption?.value == pollOption.value,
                onOptionSelected = onOptionSelected
            )
        }
    }
}

/**
 * The whole fixed 56×44dp card is clickable and passes back its own option. Selection only swaps
 * the border and background colours.
 */
@Composable
private fun RangeCell(
    modifier: Modifier = Modifier,
    option: PollOption,
    selected: Boolean,
    onOptionSelected: (PollOption) -> Unit
) {
    val borderColor = if (selected) colorResource(R.color.nps_border_selected) else colorResource(R.color.nps_border)
    val backgroundColor = if (selected) colorResource(R.color.nps_selected_background) else colorResource(R.color.background)

    Card(
        modifier = modifier.size(width = 56.dp, height = 44.dp),
        onClick = { onOptionSelected(option) },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        ),
        border = BorderStroke(1.dp, borderColor)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = option.title,
                style = AppTypography.body1()
            )
        }
    }
}

/**
 * Chooses the input for an extra by its type, and an UNKNOWN type leaves an empty column. With the
 * default no-op callback, the text typed into the field never comes back in as extraText.
 */
@Composable
fun ExtraQuestion(
    modifier: Modifier,
    pollExtra: PollExtra,
    extraText: String,
    onExtraTextChanged: (String) -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when (pollExtra.type) {
            ExtraType.TEXT_AREA -> {
                ExtraQuestionTextArea(
                    modifier = modifier,
                    extra = pollExtra,
                    extraText = extraText,
                    onExtraTextChanged = onExtraTextChanged
                )
            }
            ExtraType.UNKNOWN -> return
        }
    }
}

/**
 * A controlled field: its text is always extraText from the caller, and keystrokes go out through
 * onExtraTextChanged. Typed text appears only once the caller passes the new value back in.
 */
@Composable
private fun ExtraQuestionTextArea(
    modifier: Modifier,
    extra: PollExtra,
    extraText: String,
    onExtraTextChanged: (String) -> Unit
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = extra.title,
            style = AppTypography.subhead1()
        )
        Spacer(
            modifier = Modifier.size(8.dp)
        )
        OutlinedTextField(
            value = extraText,
            onValueChange = onExtraTextChanged,
            modifier = Modifier.fillMaxWidth(),
            placeholder = {},
            maxLines = 3,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colorResource(R.color.body),
                unfocusedTextColor = colorResource(R.color.grey_8),
                cursorColor = colorResource(R.color.grey_8),
                focusedBorderColor = colorResource(R.color.grey_12),
                unfocusedBorderColor = colorResource(R.color.grey_12),
            )
        )
    }
}

/**
 * Draws the title, then one full-width card per option stacked vertically, then the animated extra
 * question. The extra handling is the same as in RenderRangePollQuestion.
 */
@Composable
fun RenderSelectPollQuestion(
    modifier: Modifier,
    pollQuestion: PollQuestion,
    selectedOption: PollOption?,
    onOptionSelected: (PollOption) -> Unit,
    onExtraTextChanged: (String) -> Unit,
    extraText: String
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.size(32.dp))
        Text(
            modifier = modifier.padding(horizontal = 16.dp),
            text = pollQuestion.title,
            textAlign = TextAlign.Center,
            style = AppTypography.titleLarge()
        )
        Spacer(modifier = Modifier.size(32.dp))
        // There is no empty check here, so a question without options shows just its title and
        // spacers.
        pollQuestion.properties.options.forEach { pollOption ->
            SelectItem(
                option = pollOption,
                onOptionSelected = onOptionSelected,
                selected = selectedOption?.value == pollOption.value
            )
        }
        Spacer(modifier = Modifier.size(32.dp))

        // Same value-keyed lookup as in the range renderer: the first extra whose values hold the
        // selected value, or null.
        val selectedValue = selectedOption?.value
        val extras = pollQuestion.properties.extras
        val extra: PollExtra? = remember(selectedValue, extras) {
            if (selectedOption == null) null
            else extras?.firstOrNull { selectedOption.value in it.values }
        }

        val transitionState = remember { MutableTransitionState(false) }

        // As in the range renderer, this needs both the option's hasExtras flag and a matching
        // extra.
        transitionState.targetState = selectedOption != null &&
                selectedOption.hasExtras &&
                extra != null

        val displayedExtra = remember { mutableStateOf<PollExtra?>(null) }

        LaunchedEffect(extra) {
            if (extra != null) displayedExtra.value = extra
        }

        // Clears the held extra only once the exit animation has finished and the transition rests
        // hidden.
        LaunchedEffect(transitionState.isIdle, transitionState.currentState) {
            if (transitionState.isIdle && !transitionState.currentState) {
                displayedExtra.value = null
            }
        }

        AnimatedVisibility(visibleState = transitionState) {
            displayedExtra.value?.let { safeExtra ->
                ExtraQuestion(
                    modifier = modifier,
                    pollExtra = safeExtra,
                    extraText = extraText,
                    onExtraTextChanged = onExtraTextChanged
                )
            }
        }
    }
}

/**
 * A full-width selectable card inset 16dp on each side. It uses the same selected and unselected
 * colours as RangeCell, so both question types highlight alike.
 */
@Composable
private fun SelectItem(
    modifier: Modifier = Modifier,
    option: PollOption,
    onOptionSelected: (PollOption) -> Unit,
    selected: Boolean
) {
    val borderColor = if (selected) {
        colorResource(R.color.nps_border_selected)
    } else {
        colorResource(R.color.nps_border)
    }

    val backgroundColor = if (selected) {
        colorResource(R.color.nps_selected_background)
    } else {
        colorResource(R.color.background)
    }

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        onClick = { onOptionSelected(option) },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        ),
        border = BorderStroke(1.dp, borderColor)
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center,
            ) {
            Text(
                modifier = Modifier.wrapContentSize(),
                text = option.title,
                textAlign = TextAlign.Center,
                style = AppTypography.subhead2()
            )
        }
    }
}

/**
 * A static thank-you screen with no callbacks or state apart from the loaded animation.
 */
@Composable
fun NPSFeedback(modifier: Modifier) {
    Box(
        modifier = modifier
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The composition loads asynchronously, and the animation area stays blank until it is
            // ready.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.nps_feedback))

            // Plays forever, and reverseOnRepeat makes every other loop run backwards, so it moves
            // back and forth instead of jumping to the start.
            LottieAnimation(
                composition = composition,
                modifier = modifier.size(100.dp),
                iterations = LottieConstants.IterateForever,
                reverseOnRepeat = true,
                maintainOriginalImageBounds = true
            )

            Spacer(
                modifier = Modifier.size(16.dp)
            )
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.nps_feedback_title),
                textAlign = TextAlign.Center,
                style = AppTypography.titleLarge()
            )

            Spacer(
                modifier = Modifier.size(16.dp)
            )

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.nps_feedback_subtitle),
                textAlign = TextAlign.Center,
                style = AppTypography.bodyLarge()
            )

            Spacer(
                modifier = Modifier.size(26.dp)
            )
        }
    }
}

/**
 * At 500dp wide the range cells fit 7 per row, so the preview shows how wider option sets wrap
 * onto more rows.
 */
@Preview(widthDp = 500, showBackground = true)
@Composable
fun RangePollQuestionPreview() {
    RenderRangePollQuestion(
        modifier = Modifier,
        pollQuestion = PollPreviewModels.rangePollQuestion,
        selectedOption = null,
        onOptionSelected = {},
        onExtraTextChanged = {},
        extraText = ""
    )
}

@Preview(widthDp = 500, showBackground = true)
@Composable
fun RangePollQuestionWithExtraPreview() {
     // With selectedOption null the send button here draws in its disabled colours.
     RenderPollQuestion(
        modifier = Modifier,
        pollQuestion = PollPreviewModels.rangePollQuestion,
        selectedOption = null,
        onOptionSelected = {},
        extraText = "",
        onExtraTextChanged = {},
        showNextButton = true,
        nextButtonText = "Send"
    )
}


@Preview(showBackground = true)
@Composable
fun SelectPollQuestionPreview() {
    RenderPollQuestion(
        modifier = Modifier,
        pollQuestion = PollPreviewModels.selectPollQuestion,
        selectedOption = null,
        onOptionSelected = {},
        extraText = "",
        onExtraTextChanged = {},
        showNextButton = true,
        nextButtonText = "Send"
    )
}

@Preview(showBackground = true)
@Composable
fun SelectPollQuestionWithExtraPreview() {
    // A non-null selection enables the send button. The extra area can appear only if the option's
    // hasExtras flag is set and its value is listed in one of the preview question's extras.
    val option = PollOption(
        "4",
        "Human Resources",
        true,
        "1"
    )

    RenderPollQuestion(
        modifier = Modifier,
        pollQuestion = PollPreviewModels.selectPollQuestion,
        selectedOption = option,
        onOptionSelected = {},
        extraText = "",
        onExtraTextChanged = {},
        showNextButton = true,
        nextButtonText = "Send"
    )
}

@Preview(showBackground = true)
@Composable
fun NPSFeedbackPreview() {
    NPSFeedback(Modifier)
}
