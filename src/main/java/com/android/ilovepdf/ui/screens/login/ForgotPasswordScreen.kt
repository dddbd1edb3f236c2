/*
 * Shows a password-reset form that takes one email address, checks it through the view model and
 * then asks the view model to send a reset request. ForgotPasswordScreen collects the view model's
 * two state flows and passes them, with its methods as callbacks, to ForgotContent, so
 * ForgotContent holds no view-model reference and the preview can drive it with plain values. Each
 * edit flows back as a full copy of the validation state with only the "email" entry replaced.
 * When the view state reports Success, the field is emptied, a snackbar confirms the request and
 * the result is reset.
 */
package com.android.ilovepdf.ui.screens.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel.LoginViewState
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.commons.ILovePDFTextField
import com.android.ilovepdf.ui.components.commons.InputType
import com.android.ilovepdf.ui.components.commons.showFeedbackByResId
import com.android.ilovepdf.ui.components.commons.validation.ValidatorUserState
import com.android.ilovepdf.ui.components.commons.validation.getValidationErrorMessage
import com.android.ilovepdf.ui.utils.isTabletCompose
import kotlinx.coroutines.launch

@Composable
fun ForgotPasswordScreen(
    viewModel: LogInViewModel,
    onNavigateBack: () -> Unit,
) {
    // Keyed on Unit, so it runs once when the screen enters composition and not on later
    // recompositions; it drops errors the view model already holds, so the field does not open in
    // an error state.
    LaunchedEffect(Unit) {
        viewModel.clearValidationErrors()
    }

    // Reading both flows with collectAsState recomposes the screen whenever either one emits.
    val validationViewState by viewModel.validationViewState.collectAsState()
    val viewState by viewModel.viewState.collectAsState()

    ForgotContent(
        viewState = viewState,
        validationViewState = validationViewState,
        onNavigateBack = onNavigateBack,
        onValidationUpdate = viewModel::updateValidationProperty,
        onValidate = viewModel::executeValidation,
        onforgotPassword = viewModel::forgotPassword,
        onResultShown = viewModel::resetViewState
    )
}

/**
 * Takes only state values and callbacks; onResultShown defaults to a no-op so callers such as the
 * preview can leave it out.
 */
@Composable
private fun ForgotContent(
    viewState: LoginViewState,
    validationViewState: ValidatorUserState,
    onNavigateBack: () -> Unit,
    onValidationUpdate: (ValidatorUserState) -> Unit,
    onValidate: (List<String>) -> Boolean,
    onforgotPassword: (String) -> Unit,
    onResultShown: () -> Unit = {},
) {
    val context = LocalContext.current
    val typography = ILovePDFTypography.current
    // Remembered so the same snackbar host and scope survive recomposition; the scope is used by
    // the Success branch below.
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.app_name),
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.exit)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = ILovePDFColors.current.surface.primary,
                )
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        containerColor = ILovePDFColors.current.surface.primary
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(start = 16.dp, end = 16.dp, top = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = if (!isTabletCompose()) Arrangement.Top else Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.forgot_your_password_title),
                style = typography.headline.large.emphasized,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(if (!isTabletCompose()) 1f else 0.5f)
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.forgot_password_desc),
                style = typography.body.medium.regular,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(if (!isTabletCompose()) 1f else 0.5f)
            )
            Spacer(Modifier.height(32.dp))
            // Only the first error whose property is "email" is shown; null means the field
            // currently has no error.
            val emailError =
                validationViewState.errorList.firstOrNull { it.property == "email" }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
            ) {
                ILovePDFTextField(
                    label = stringResource(R.string.login_with_mail_mail),
                    type = InputType.Email,
                    value = validationViewState.fields["email"] ?: "",
                    onValueChange = { newValue ->
                        onValidationUpdate(
                            validationViewState.copy(
                                fields = validationViewState.fields +
                                        ("email" to newValue)
                            )
                        )
                    },
                    isError = emailError != null,
                    errorMessage = getValidationErrorMessage(context, emailError)
                )
                Spacer(Modifier.height(24.dp))
                // Read here so the button's click handler can use it.
                val focusManager = LocalFocusManager.current
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Button(
                        onClick = {
                            focusManager.clearFocus()
                            if (onValidate(listOf("email"))) {
                                // Reads the email from the state captured in this composition,
                                // which is the value the validation just checked.
                                onforgotPassword(validationViewState.fields["email"] ?: "")
                            }
                        },
                        modifier = Modifier.fillMaxWidth(if (!isTabletCompose()) 1f else 0.5f),
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.form_button))
                    ) {
                        Text(
                            text = stringResource(R.string.forgot_password_send_email),
                            textAlign = TextAlign.Center
                        )
                    }
                }
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
    // This block runs inside an effect keyed on the result, so it runs once for each new result
    // rather than on every recomposition. A shown Success is cleared, so the next request shows
    // again and the other login screens do not take it for a sign-in.
    LaunchedEffect(viewState.result) {
    // A null result does nothing.
    viewState.result?.apply {
        when (this) {
            // Error and Loading produce no feedback on this screen.
            ResultModel.Error -> {}
            ResultModel.Loading -> {}
            is ResultModel.Success -> {
                // Launched in the composable's own scope rather than the effect's scope. Resetting
                // the result changes the effect's key, which cancels this effect, but the field
                // reset and snackbar keep running.
                coroutineScope.launch {
                    onValidationUpdate(
                        validationViewState.copy(
                            fields = validationViewState.fields + ("email" to "")
                        )
                    )
                    showFeedbackByResId(
                        context,
                        snackbarHostState,
                        R.string.reset_password_petition_sent,
                    )
                }
                // Called straight away instead of after the snackbar, so the Success result is not
                // held while the message is showing.
                onResultShown()
            }
        }
    }
    }
}

/**
 * Renders at 540 dp wide with a filled sample state and no errors. The positional lambdas fill
 * onNavigateBack, onValidationUpdate, onValidate (always true) and onforgotPassword in that order.
 */
@Preview(widthDp = 540)
@Composable
private fun ForgotPassPreview() {
    ForgotContent(
        viewState = LoginViewState(
            false,
            null,
            false
        ),
        validationViewState = ValidatorUserState(
            mapOf(
                "name" to "Sample Name",
                "email" to "sample@mail.example",
                "password" to "123456",
                "repeat_password" to "123456"
            ),
            emptyList()
        ),
        {},
        {},
        {true},
        { }
    )
}
