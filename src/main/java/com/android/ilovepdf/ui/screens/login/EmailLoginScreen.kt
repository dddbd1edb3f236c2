/*
 * Renders an email-and-password login form whose field values and errors live in the view model's
 * validation state rather than in local state. Each keystroke copies that state with the changed
 * field and passes it back through updateValidationProperty, so the fields show only what the
 * collected state holds. The login button validates both fields and calls loginWithEmail only when
 * validation passes, reading the values from that same state. The view state drives a premium-link
 * dialog and, after the layout, either a snackbar on error or finishing the host Activity on
 * success.
 */
package com.android.ilovepdf.ui.screens.login

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.commons.ILovePDFTextField
import com.android.ilovepdf.ui.components.commons.InputType
import com.android.ilovepdf.ui.components.commons.LinkPremiumDialog
import com.android.ilovepdf.ui.components.commons.showFeedbackByResId
import com.android.ilovepdf.ui.components.commons.validation.getValidationErrorMessage
import com.android.ilovepdf.ui.components.texts.HtmlTextButton
import com.android.ilovepdf.ui.utils.isTabletCompose
import kotlinx.coroutines.launch

@Composable
fun EmailLoginScreen(
    viewModel: LogInViewModel,
    onNavigateBack: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToForgot: () -> Unit,
) {
    // Keyed on Unit, so errors are cleared once when the screen enters composition and not on
    // every recomposition; errors left from an earlier visit would otherwise show under the fields
    // straight away.
    LaunchedEffect(Unit) {
        viewModel.clearValidationErrors()
    }
    val context = LocalContext.current
    val beatKitTypography = ILovePDFTypography.current
    // collectAsState recomposes the screen whenever either flow emits: validationViewState feeds
    // the form fields and their errors, viewState feeds the dialog and the result handling at the
    // end.
    val validationState by viewModel.validationViewState.collectAsState()
    val state by viewModel.viewState.collectAsState()
    // Remembered so the same host survives recomposition; a fresh instance each time would drop
    // any snackbar already queued.
    val snackbarHostState = remember { SnackbarHostState() }
    // Showing a snackbar suspends, so it cannot run directly in the composition body; this scope,
    // tied to the screen, launches it below.
    val scope = rememberCoroutineScope()

    Scaffold(topBar = {
        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = onNavigateBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = ILovePDFColors.current.surface.primary),
        )
    },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = ILovePDFColors.current.surface.primary,
        ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = if (isTabletCompose()) Arrangement.Center else Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.login_with_mail_message),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = beatKitTypography.headline.large.emphasized
            )
            Spacer(modifier = Modifier.height(32.dp))

            // Recomputed only when errorList changes, since remember is keyed on it. firstOrNull
            // keeps just the first error whose property is "email", and no match gives null, which
            // turns isError off and passes null to getValidationErrorMessage.
            val emailError by remember(validationState.errorList) {
                mutableStateOf(validationState.errorList.firstOrNull { it.property == "email" })
            }
            val passwordError by remember(validationState.errorList) {
                mutableStateOf(validationState.errorList.firstOrNull { it.property == "password" })
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A controlled field: a missing "email" key shows as "", and a typed character
                // appears only once the view model accepts the copied state. For example, fields
                // {"email" to "a", "password" to "x"} plus ("email" to "ab") replaces the email
                // entry and leaves the password entry as it was.
                ILovePDFTextField(
                    label = stringResource(R.string.login_with_mail_mail),
                    type = InputType.Email,
                    value = validationState.fields["email"].orEmpty(),
                    onValueChange = {
                        viewModel.updateValidationProperty(
                            validationState.copy(
                                fields = validationState.fields + ("email" to it)
                            )
                        )
                    },
                    isError = emailError != null,
                    errorMessage = getValidationErrorMessage(context, emailError)
                )

                // Same pattern under the "password" key; adding a pair to the map overwrites the
                // existing entry instead of adding a second one.
                ILovePDFTextField(
                    label = stringResource(R.string.password),
                    type = InputType.Password,
                    value = validationState.fields["password"].orEmpty(),
                    onValueChange = {
                        viewModel.updateValidationProperty(
                            validationState.copy(
                                fields = validationState.fields + ("password" to it)
                            )
                        )
                    },
                    isError = passwordError != null,
                    errorMessage = getValidationErrorMessage(context, passwordError)
                )
                Spacer(modifier = Modifier.height(6.dp))

                // Width halves on tablets to match the login button below, and clip comes before
                // clickable so the press ripple follows the 8dp rounded corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(if (isTabletCompose()) 0.5f else 1f)
                        .padding(0.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { onNavigateToForgot() }
                        .padding(start = 1.dp, end = 16.dp, bottom = 8.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(
                        text = stringResource(R.string.forgot_your_password),
                        style = beatKitTypography.body.medium.emphasized
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))

                // Read here in composition because a CompositionLocal cannot be read inside the
                // onClick lambda.
                val focusManager = LocalFocusManager.current
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Clearing focus first dismisses the keyboard before validation.
                    // executeValidation returns a Boolean for the listed properties; when it is
                    // false, nothing is sent, and any errors reach the fields through
                    // validationViewState.
                    Button(
                        onClick = {
                            focusManager.clearFocus()
                            val isValid = viewModel.executeValidation(listOf("email", "password"))
                            if (isValid) {
                                // These values come from the state captured at the last
                                // recomposition, which is the same state the fields are showing.
                                val email = validationState.fields["email"].orEmpty()
                                val password = validationState.fields["password"].orEmpty()
                                viewModel.loginWithEmail(email, password)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth(if (isTabletCompose()) 0.5f else 1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.form_button)
                        )
                    ) {
                        androidx.compose.material3.Text(
                            stringResource(R.string.login),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }

                // The dialog stays composed for as long as shouldShowPremiumLinkDialog is true.
                // Its first callback passes false to linkMailAndContinue and its second passes
                // true.
                if (state.shouldShowPremiumLinkDialog){
                    LinkPremiumDialog( { viewModel.linkMailAndContinue(false) },{ viewModel.linkMailAndContinue(true) } )
                }

                Spacer(modifier = Modifier.height(32.dp))

                HtmlTextButton(
                    text = stringResource(R.string.create_account),
                    onNavigateTo = { onNavigateToRegister()}
                )
            }
        }
    }

    // This when runs in the composition body, so it runs again on every recomposition while a
    // result is set, not just once per result.
    when (state.result){
        ResultModel.Error -> {
            // The snackbar runs in a coroutine on the remembered scope, and resetViewState is
            // called straight away without waiting for the snackbar to finish.
            scope.launch { showFeedbackByResId(context, snackbarHostState, R.string.generic_error) }
            viewModel.resetViewState()
        }
        // Loading adds nothing visible, so the form stays usable. Success finishes the host only
        // when the context casts to Activity; with any other context the screen stays open.
        ResultModel.Loading -> {
        }
        is ResultModel.Success -> {
            (context as? Activity)?.finish()
        }
        // No result yet, so nothing is shown or closed.
        null -> {}
    }
}
