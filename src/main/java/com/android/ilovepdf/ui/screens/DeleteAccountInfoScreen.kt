/*
 * Renders a Jetpack Compose screen with information about deleting an account, and reacts to
 * feedback from its view model. DeleteAccountInfoScreen collects the view model's view-state and
 * feedback flows. It passes the state and the view model's text and send callbacks down to
 * DeleteAccountInfoContent, and answers feedback with a snackbar or a confirmation dialog. The
 * content is a scrolling column with a header and two expandable cards: one lists the Step.STEPS
 * items, the other holds the email and message fields and the send button. State flows down as
 * ViewState, and user input flows back up through onTextChanged and onButtonClick into the view
 * model.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.DeleteAccountInfoViewModel
import com.android.ilovepdf.presentation.viewmodel.DeleteAccountInfoViewModel.ViewState
import com.android.ilovepdf.ui.components.cards.ExpandableCard
import com.android.ilovepdf.ui.components.dialogs.SimpleFeedbackDialog
import com.android.ilovepdf.ui.components.toolbars.SimpleToolbar
import com.android.ilovepdf.ui.jetTheme.AppTypography
import kotlinx.coroutines.launch

/**
 * Stateful entry point that wires the view model to the stateless content. Both buttons of the
 * feedback dialog route to onRequestSentDialogClosed, so the caller decides what follows a
 * successful request.
 */
@Composable
fun DeleteAccountInfoScreen(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit = {},
    onRequestSentDialogClosed: () -> Unit = {},
    viewModel: DeleteAccountInfoViewModel
) {
    // collectAsState recomposes the screen on each emission, and the resulting ViewState drives
    // the field values and whether the send button is enabled.
    val state by viewModel.viewStateFlow.collectAsState()
    val showFeedbackDialog by
        viewModel.showFeedbackStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Remembered local state: it survives recomposition but is lost when the screen leaves
    // composition, and only the success branch below sets it.
    val showDialog = remember { mutableStateOf(false) }
    // Resolved here during composition because stringResource is composable and cannot be called
    // inside the LaunchedEffect coroutine.
    val snackbarMessage = stringResource(R.string.something_went_wrong)

    // The same snackbarHostState is handed down so the Scaffold inside the content hosts the
    // snackbars launched by this screen's effect.
    DeleteAccountInfoContent(
        onBackPressed = onBackPressed,
        viewState = state,
        onTextChanged = viewModel::onTextChanged,
        onButtonClick = viewModel::onSendRequestClicked,
        snackbarHostState = snackbarHostState
    )

    if (showDialog.value) {
        FeedbackDialog(onAccept = {
            onRequestSentDialogClosed()
        })
    }

    // Keyed on the feedback value, so the effect runs again only when that value changes by
    // equality; the same feedback arriving twice in a row starts one run.
    LaunchedEffect(showFeedbackDialog) {
        when (showFeedbackDialog) {
            is DeleteAccountInfoViewModel.Feedback.ErrorFeedback -> {
                // Launched in the screen's scope rather than the effect's, so a new feedback value
                // restarting the effect does not cancel the snackbar or skip onSnackbarShown.
                scope.launch {
                    // showSnackbar suspends until the snackbar is dismissed or times out, so
                    // onSnackbarShown runs only after the message has left the screen.
                    snackbarHostState.showSnackbar(snackbarMessage)
                    viewModel.onSnackbarShown()
                }
            }

            is DeleteAccountInfoViewModel.Feedback.SuccessFeedback -> {
                // The success branch never calls onSnackbarShown. The dialog is driven by local
                // state instead, and nothing in this screen sets that state back to false.
                showDialog.value = true
            }

            // Null means no feedback is pending, so nothing is shown.
            null -> {}
        }
    }
}

/**
 * Stateless layout that takes state and callbacks as parameters, which lets the previews at the
 * end render it without a view model.
 */
@Composable
private fun DeleteAccountInfoContent(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit = {},
    viewState: DeleteAccountInfoViewModel.ViewState,
    onTextChanged: (ViewState.TextField, String) -> Unit,
    onButtonClick: () -> Unit,
    snackbarHostState: SnackbarHostState = SnackbarHostState()
) {
    // Scaffold supplies the toolbar and the snackbar host; the container colour is set to the
    // transparent resource so the background colour on the modifier shows through.
    Scaffold(
        modifier = modifier
            .background(colorResource(id = R.color.main_toolbar_color)),
        topBar = {
            SimpleToolbar(
                title = stringResource(R.string.delete_account),
                onBackPressed = onBackPressed
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = colorResource(id = R.color.transparent)
    ) { paddingValues ->
        val scrollState = rememberScrollState()
        val coroutineScope = rememberCoroutineScope()
        // Keyboard inset height in pixels, 0 when the keyboard is hidden; reading it here
        // recomposes this block whenever the keyboard opens or closes.
        val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
        // Follow the keyboard height so the focused field stays visible
        LaunchedEffect(imeBottom) {
            coroutineScope.launch {
                // The offset is in pixels and scrolling stops at the column's scroll range, so a
                // 900 px keyboard scrolls down by up to 900 px, and a later 0 scrolls back to the
                // top.
                scrollState.animateScrollTo(imeBottom)
            }
        }

        // verticalScroll comes before the paddings, so the 16dp padding, the keyboard padding and
        // the Scaffold padding all sit inside the scrollable area; imePadding adds bottom space
        // equal to the keyboard so the last elements can be scrolled above it.
        Column(
            modifier = modifier
                .verticalScroll(scrollState)
                .padding(16.dp)
                .imePadding()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Sections stack as header, then unsubscribe card, then delete card, separated by
            // fixed 24dp and 16dp spacers.
            Header(modifier)

            Spacer(modifier = modifier.height(24.dp))

            UnsubscribeCard(modifier)

            Spacer(modifier = modifier.height(16.dp))

            DeleteAccountCard(
                modifier = modifier,
                state = viewState,
                onTextChanged = onTextChanged,
                onButtonClick = onButtonClick
            )
        }
    }
}

/**
 * Title and description get an 8dp horizontal inset, which matches the 8dp padding used inside the
 * cards' rows.
 */
@Composable
private fun Header(modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = modifier.height(26.dp))
        Text(
            text = stringResource(R.string.delete_account_info_header_title),
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp),
            style = AppTypography.title()
        )

        Spacer(modifier = modifier.height(8.dp))

        Text(
            text = stringResource(R.string.delete_account_info_header_desc),
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp),
            style = AppTypography.body1(),
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Collapsed, the card shows a title and description; its expanded content lists the steps title
 * and one StepItem per entry in Step.STEPS.
 */
@Composable
fun UnsubscribeCard(modifier: Modifier) {
    ExpandableCard(
        modifier = modifier,
        fixedContent = {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f), available from the enclosing Row's scope, makes the text column take
                // the row's remaining width.
                Column(
                    modifier = modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(
                            R.string.delete_account_unsubscribe_section_title
                        ),
                        style = AppTypography.subhead2()
                    )
                    Spacer(
                        modifier = modifier.height(4.dp)
                    )
                    Text(
                        text = stringResource(R.string.delete_account_unsubscribe_section_desc),
                        style = AppTypography.body2()
                    )
                }
            }
        },
        expandedContent = {
            Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = modifier.height(32.dp))

                Text(
                    text = stringResource(R.string.delete_account_steps_title),
                    style = AppTypography.body1(),
                    color = colorResource(id = R.color.body)
                )

                Spacer(modifier = modifier.height(32.dp))

                // A 32dp spacer follows every step, including the last, so the list ends with a
                // 32dp gap before the card's bottom edge.
                Step.STEPS.forEach {
                    StepItem(modifier, it)
                    Spacer(modifier = modifier.height(32.dp))
                }
            }
        }
    )
}

/**
 * Uses the same fixed header layout as UnsubscribeCard, and passes state and both callbacks
 * unchanged to DeleteAccountExpandedContent as the expanded part.
 */
@Composable
private fun DeleteAccountCard(
    modifier: Modifier = Modifier,
    state: DeleteAccountInfoViewModel.ViewState,
    onTextChanged: (ViewState.TextField, String) -> Unit,
    onButtonClick: () -> Unit
) {
    ExpandableCard(
        modifier = modifier,
        fixedContent = {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.delete_account_delete_account_section_title),
                        style = AppTypography.subhead2()
                    )
                    Spacer(
                        modifier = modifier.height(4.dp)
                    )
                    Text(
                        text = stringResource(R.string.delete_account_delete_account_section_desc),
                        style = AppTypography.body2()
                    )
                }
            }
        },
        expandedContent = {
            DeleteAccountExpandedContent(
                modifier = modifier,
                state = state,
                onTextChanged = onTextChanged,
                onButtonClick = onButtonClick
            )
        }
    )
}

/**
 * Shows the step's icon centred above its centred text, 16dp apart; the step supplies the colour,
 * icon and string resource ids.
 */
@Composable
private fun StepItem(modifier: Modifier = Modifier, step: Step) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // align comes from the enclosing Column's scope and centres the icon tile horizontally
        // within the full-width column.
        StepIcon(modifier.align(Alignment.CenterHorizontally), step.color, step.iconRes)

        Spacer(modifier = modifier.height(16.dp))

        Text(
            text = stringResource(id = step.text),
            modifier = modifier.align(Alignment.CenterHorizontally),
            style = AppTypography.body2(),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * color and iconRes are resource ids resolved here. The rounded 16dp background sits behind an
 * icon padded by 16dp on every side, so the tile is the icon's size plus 32dp in each dimension.
 */
@Composable
private fun StepIcon(modifier: Modifier = Modifier, color: Int, iconRes: Int) {
    Box(
        modifier = modifier
            .background(
                colorResource(id = color),
                shape = RoundedCornerShape(16.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Color.Unspecified draws the painter in its own colours instead of tinting it with the
        // content colour.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "Icon",
            modifier = modifier.padding(16.dp),
            tint = Color.Unspecified
        )
    }
}

/**
 * Both fields are controlled by state, and each edit is reported with a ViewState.TextField tag so
 * a single callback serves both fields.
 */
@Composable
private fun DeleteAccountExpandedContent(
    modifier: Modifier = Modifier,
    state: DeleteAccountInfoViewModel.ViewState,
    onTextChanged: (ViewState.TextField, String) -> Unit,
    onButtonClick: () -> Unit
) {
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = modifier.height(32.dp)
        )
        Text(
            text = stringResource(R.string.delete_account_log_out_alert),
            modifier = modifier.fillMaxWidth(),
            style = AppTypography.body1(),
            textAlign = TextAlign.Start
        )

        Spacer(
            modifier = modifier.height(32.dp)
        )

        // Disabled, so the field shows state.email read-only in the disabled colours and does not
        // take keyboard input.
        OutlinedTextField(
            value = state.email,
            onValueChange = { onTextChanged(ViewState.TextField.EMAIL, it) },
            modifier = modifier.fillMaxWidth(),
            enabled = false,
            label = { Text(text = stringResource(R.string.email)) },
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = colorResource(id = R.color.edit_text_border),
                unfocusedBorderColor = colorResource(id = R.color.edit_text_border),
                disabledBorderColor = colorResource(id = R.color.disabled),
                focusedTextColor = colorResource(id = R.color.body),
                unfocusedTextColor = colorResource(id = R.color.body),
                disabledTextColor = colorResource(id = R.color.disabled),
                focusedLabelColor = colorResource(id = R.color.body),
                unfocusedLabelColor = colorResource(id = R.color.body),
                disabledLabelColor = colorResource(id = R.color.disabled)
            )
        )

        Spacer(
            modifier = modifier.height(16.dp)
        )

        // The displayed text is always state.message, so typed characters appear only after the
        // view model updates that value and the screen recomposes.
        OutlinedTextField(
            value = state.message,
            onValueChange = { onTextChanged(ViewState.TextField.MESSAGE, it) },
            modifier = modifier
                .fillMaxWidth()
                .height(160.dp),
            label = { Text(text = stringResource(R.string.message)) },
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = colorResource(id = R.color.edit_text_border),
                unfocusedBorderColor = colorResource(id = R.color.edit_text_border),
                focusedTextColor = colorResource(id = R.color.body),
                unfocusedTextColor = colorResource(id = R.color.body),
                focusedLabelColor = colorResource(id = R.color.body),
                unfocusedLabelColor = colorResource(id = R.color.body)
            )
        )

        Spacer(
            modifier = modifier.height(16.dp)
        )

        // Enabled only while state.sendRequestButtonIsEnabled is true. On click, the keyboard is
        // hidden and focus cleared before onButtonClick runs, so the keyboard inset drops to 0 and
        // the scroll effect above animates back to the top.
        Button(
            onClick = {
                softwareKeyboardController?.hide()
                focusManager.clearFocus()
                onButtonClick()
            },
            modifier = modifier
                .fillMaxWidth(),
            enabled = state.sendRequestButtonIsEnabled,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = R.color.primary),
                disabledContainerColor = colorResource(id = R.color.button_disable_color),
                disabledContentColor = Color.White.copy(alpha = 0.4f)
            ),
            contentPadding = PaddingValues(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),

        ) {
            // The label reuses the same string resource that titles the confirmation dialog.
            Text(
                text = stringResource(id = R.string.delete_account_request_sent_title)
            )
        }
    }
}

/**
 * Wraps SimpleFeedbackDialog with the request-sent texts; dismissing the dialog and accepting it
 * both call the same onAccept.
 */
@Composable
private fun FeedbackDialog(
    modifier: Modifier = Modifier,
    onAccept: () -> Unit
) {
    SimpleFeedbackDialog(
        modifier = modifier,
        title = stringResource(R.string.delete_account_request_sent_title),
        description = stringResource(R.string.delete_account_request_sent_desc),
        onDismissPressed = {
            onAccept()
        },
        onAcceptPressed = {
            onAccept()
        }
    )
}

/**
 * Renders the full content with a default ViewState, no-op callbacks and the default
 * SnackbarHostState parameter, without a view model.
 */
@Preview(
    "DeleteAccountScreen",
    group = "Delete Account Screen"
)
@Composable
fun DeleteAccountInfoContentPreview() {
    DeleteAccountInfoContent(
        viewState = DeleteAccountInfoViewModel.ViewState(),
        onTextChanged = { _, _ -> },
        onButtonClick = {},
    )
}

/**
 * Renders only the delete card's expanded content with a default ViewState, outside any card or
 * scaffold.
 */
@Preview(
    name = "DeleteAccountInfoExpandedContent",
    group = "Delete Account Screen"
)
@Composable
fun DeleteAccountExpandedContentPreview() {
    DeleteAccountExpandedContent(
        state = DeleteAccountInfoViewModel.ViewState(),
        onTextChanged = { _, _ -> },
        onButtonClick = {}
    )
}
