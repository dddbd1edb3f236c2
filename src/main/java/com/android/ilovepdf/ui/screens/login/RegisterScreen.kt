/*
 * Builds the account-creation screen in Compose and connects it to a login view model.
 * RegisterScreen clears old validation errors once, collects the model's validation and view state
 * flows, and passes them with callbacks to RegisterContent, which only reads state and reports
 * user actions. Each keystroke sends a copied ValidatorUserState with the changed field back to
 * the model, so the text shown comes from the model's state. The button validates the four field
 * keys first and calls register only if they pass; the model's result then drives a snackbar on
 * error or closes the Activity on success. HtmlTextWithNavigation turns custom links in the terms
 * text into web view launches.
 */
package com.android.ilovepdf.ui.screens.login

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.ui.activity.WebViewActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.commons.InputType
import com.android.ilovepdf.ui.components.commons.LinkPremiumDialog
import com.android.ilovepdf.ui.components.commons.ILovePDFTextField
import com.android.ilovepdf.ui.components.commons.showFeedbackByResId
import com.android.ilovepdf.ui.components.commons.validation.ValidatorUserState
import com.android.ilovepdf.ui.components.commons.validation.getValidationErrorMessage
import com.android.ilovepdf.ui.components.texts.HtmlTextButton
import com.android.ilovepdf.ui.components.texts.HtmlTextWithLinks
import com.android.ilovepdf.ui.utils.isTabletCompose
import kotlinx.coroutines.launch

/**
 * Binds the screen to the view model by mapping each UI callback onto one view model method, so
 * RegisterContent can also run with plain lambdas, as RegisterContentPreview does.
 */
@Composable
fun RegisterScreen(
    viewModel: LogInViewModel,
    onNavigateBack: () -> Unit,
    onNavigateToLogin: () -> Unit
) {
    // Keyed on Unit, so it runs once when the screen enters composition and not on recomposition,
    // and errors already in the model's validation state are not shown on entry.
    LaunchedEffect(Unit) {
        viewModel.clearValidationErrors()
    }

    // collectAsState recomposes this function on each new value: the validation state carries
    // field text and errors, and the view state carries the result and the dialog flag.
    val validationViewState by viewModel.validationViewState.collectAsState()
    val viewState by viewModel.viewState.collectAsState()

    // onErrorShown lets the content ask the model to reset after an error is handled, so a later
    // Error result is a new key for the result effect and is shown again.
    RegisterContent(
        viewState = viewState,
        validationViewState = validationViewState,
        onNavigateBack = onNavigateBack,
        onNavigateToLogin = onNavigateToLogin,
        onValidationUpdate = { newState -> viewModel.updateValidationProperty(newState) },
        onRegister = { name, email, password ->
            viewModel.register(
                name,
                email,
                password
            )
        },
        onValidate = { viewModel.executeValidation(it) },
        onLinkPremium = { linkPremium -> viewModel.linkMailAndContinue(linkPremium) },
        onErrorShown = viewModel::resetViewState
    )
}

/**
 * Receives all state as parameters and reports actions through callbacks without changing state
 * itself. Field errors come only from validationViewState.errorList, so the outcome of onValidate
 * becomes visible only once the caller's state reflects it.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun RegisterContent(
    viewState: LogInViewModel.LoginViewState,
    validationViewState: ValidatorUserState,
    onNavigateBack: () -> Unit,
    onNavigateToLogin: () -> Unit,
    onValidationUpdate: (ValidatorUserState) -> Unit,
    onRegister: (String, String, String) -> Unit,
    onValidate: (List<String>) -> Boolean,
    onLinkPremium: (link: Boolean) -> Unit = {},
    onErrorShown: () -> Unit = {}
) {
    // Used to resolve error messages, show snackbars and finish the hosting Activity on success.
    val context = LocalContext.current
    val typography = ILovePDFTypography.current
    // remember keeps one snackbar host across recompositions; creating a new one each time would
    // drop a snackbar that is showing.
    val snackbarHostState = remember { SnackbarHostState() }
    // Coroutines launched from this scope, for focus scrolling and snackbars, are tied to this
    // composition and are cancelled when it leaves.
    val coroutineScope = rememberCoroutineScope()
    // Kept across recompositions so the form does not jump back to the top while the user types.
    val scrollState = rememberScrollState()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Used by the button to take focus off the fields before the form is validated.
    val focusManager = LocalFocusManager.current
    // imePadding on the scaffold shrinks it above the keyboard; because it consumes those insets,
    // the inner Box's imePadding adds no second gap.
    Scaffold(
        modifier = Modifier
            .consumeWindowInsets(PaddingValues())
            .imePadding(),
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                navigationIcon = {
                    IconButton(
                        onClick = onNavigateBack,
                        content = {
                            Icon(
                                painter = painterResource(R.drawable.ic_generic_back),
                                contentDescription = null
                            )
                        }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = ILovePDFColors.current.surface.primary
                )
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        containerColor = ILovePDFColors.current.surface.primary
    ) { padding ->
        // Pass-through connection: every callback keeps the default behaviour
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                override suspend fun onPostFling(
                    consumed: Velocity,
                    available: Velocity
                ): Velocity {
                    return super.onPostFling(consumed, available)
                }

                override fun onPostScroll(
                    consumed: Offset,
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    return super.onPostScroll(consumed, available, source)
                }

                override suspend fun onPreFling(available: Velocity): Velocity {
                    return super.onPreFling(available)
                }

                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    return super.onPreScroll(available, source)
                }
            }
        }
        // Applies the scaffold padding so the content starts below the top app bar.
        Box(
            modifier = Modifier
                .padding(padding)
                .imePadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding comes before verticalScroll, so the 16 dp side margins stay fixed while the
            // content scrolls inside them.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                    .verticalScroll(scrollState)
                    .nestedScroll(nestedScrollConnection),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.create_account_text),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = typography.headline.large.emphasized
                )
                Spacer(modifier = Modifier.height(32.dp))
                // Holds the four input fields and the submit button in one left-aligned block.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each pair is the key used in fields and errorList plus its label; these keys
                    // must match the ones the button validates and reads, or a field would never
                    // be validated or submitted.
                    listOf(
                        "name" to stringResource(R.string.create_account_name),
                        "email" to stringResource(R.string.login_with_mail_mail),
                        "password" to stringResource(R.string.password),
                        "repeat_password" to stringResource(R.string.create_account_repeat_password)
                    ).forEach { (property, label) ->
                        val validationState =
                            validationViewState.errorList.firstOrNull { it.property == property }
                        // A key with no entry in fields shows as empty text instead of failing.
                        val value = validationViewState.fields[property] ?: ""
                        // The case-insensitive check gives both "password" and "repeat_password"
                        // password input, while "name" and "email" get plain text.
                        val inputType =
                            if (property.contains("password", ignoreCase = true)) InputType.Password else InputType.Text
                        // A field shows as errored only when errorList has an entry for its
                        // property; with several entries, firstOrNull keeps just the first.
                        val isError = validationState != null
                        // The list order is fixed, so remember at this call position gives each
                        // field its own requester that survives recomposition.
                        val fieldBringIntoViewRequester = remember { BringIntoViewRequester() }
                        // validationState is null when the field has no error.
                        val errorMessage = getValidationErrorMessage(
                            context,
                            validationState
                        )
                        // onValueChange copies the current state and replaces only this key, so
                        // other fields keep their text; typing "A" into name with fields {email=x}
                        // sends {email=x, name=A}.
                        ILovePDFTextField(
                            label = label,
                            type = inputType,
                            modifier = Modifier
                                .bringIntoViewRequester(fieldBringIntoViewRequester)
                                .onFocusChanged { focusState ->
                                    if (focusState.isFocused) {
                                        // bringIntoView suspends, so it runs in the composition
                                        // scope; when a field gains focus, the column scrolls
                                        // until that field is visible.
                                        coroutineScope.launch {
                                            fieldBringIntoViewRequester.bringIntoView()
                                        }
                                    }
                                },
                            value = value,
                            onValueChange = {
                                onValidationUpdate(
                                    validationViewState.copy(
                                        fields = validationViewState.fields + (property to it)
                                    )
                                )
                            },
                            isError = isError,
                            errorMessage = errorMessage,
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Fills the width and centers the button within it.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Validation covers all four keys and register runs only when onValidate
                        // returns true, so an invalid form never reaches the model.
                        Button(
                            onClick = {
                                focusManager.clearFocus()
                                val isValid = onValidate(
                                    listOf(
                                        "name",
                                        "email",
                                        "password",
                                        "repeat_password"
                                    )
                                )
                                if (isValid) {
                                    // Values come from the state captured in this composition, and
                                    // missing keys become empty strings.
                                    val name = validationViewState.fields["name"] ?: ""
                                    val email = validationViewState.fields["email"] ?: ""
                                    val password =
                                        validationViewState.fields["password"] ?: ""
                                    // Only the email is trimmed; name and password go as typed, so
                                    // spaces in a password stay part of it, and repeat_password is
                                    // used only for validation.
                                    onRegister(
                                        name,
                                        email.trim(),
                                        password
                                    )
                                }
                            },
                            modifier = Modifier.fillMaxWidth(
                                if (!isTabletCompose()) {
                                    // Full width on phones and half width when isTabletCompose
                                    // reports a tablet.
                                    1f
                                } else {
                                    .5f
                                }
                            ),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(R.color.form_button),
                            ),
                            content = {
                                Text(
                                    text = stringResource(R.string.create_account_button)
                                )
                            }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(32.dp))
                // Shows the terms and privacy text, whose links open pages in a web view.
                HtmlTextWithNavigation()
                Spacer(modifier = Modifier.height(32.dp))
                // Sends the user to the login screen through the caller's navigation callback.
                HtmlTextButton(
                    text = stringResource(R.string.already_have_an_account),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    onNavigateTo = { onNavigateToLogin() }
                )
                // Shown while the view state flag is set; both answers go to onLinkPremium as true
                // or false, and the dialog goes away only once the model clears the flag.
                if (viewState.shouldShowPremiumLinkDialog) {
                    LinkPremiumDialog(
                        onNoLink = { onLinkPremium(false) },
                        onYesLink = { onLinkPremium(true) }
                    )
                }
            }
        }
    }

    // This runs in an effect keyed on the result, so it runs once for each new result and not on
    // every recomposition. Error launches a snackbar with the generic message and is cleared, so a
    // later failure shows again. Success
    // finishes the host only when the context is an Activity; any other context does nothing.
    LaunchedEffect(viewState.result) {
    // null and Loading need nothing here; only Error and Success cause an action.
    when (viewState.result) {
        null -> Unit
        ResultModel.Error -> {
            // Launched in the composition scope rather than the effect's own scope, because
            // resetting the result restarts this effect and would cancel a snackbar started inside
            // it.
            coroutineScope.launch {
                showFeedbackByResId(
                    context,
                    snackbarHostState,
                    R.string.generic_error
                )
            }
            // Called right after the launch and not after the snackbar closes; the snackbar keeps
            // showing because its coroutine does not belong to this effect.
            onErrorShown()
        }

        ResultModel.Loading -> Unit
        is ResultModel.Success -> {
            (context as? Activity)?.finish()
        }
    }
    }
}

/**
 * Shows the terms text as HTML and handles link taps itself instead of leaving them to the system.
 */
@Composable
internal fun HtmlTextWithNavigation() {
    val context = LocalContext.current

    HtmlTextWithLinks(
        html = stringResource(R.string.terms_privacy_description),
        onClick = { link ->
            if (link.startsWith("ilovepdfIntent://")) {
                // The part after the custom prefix picks the page, so a link made of the prefix
                // plus "urlterms" yields "urlterms".
                val intentType = link.removePrefix("ilovepdfIntent://")
                // Each known suffix maps to a page address and a title, and unknown suffixes give
                // a null pair; links without the custom prefix are ignored entirely.
                val (url, title) = when (intentType) {
                    "urlterms" -> "https://www.pdftools.example/help/terms?fullscreen=true" to "Terms and Conditions"
                    "urlprivacy" -> "https://www.pdftools.example/help/privacy?fullscreen=true" to "Privacy Policy"
                    else -> null to null
                }

                // Starts the web view only for recognized suffixes, so unknown links do nothing.
                if (url != null && title != null) {
                    // Opens the chosen page in WebViewActivity, with the title passed along with
                    // the address.
                    context.startActivity(
                        WebViewActivity.getIntent(
                            context,
                            url,
                            title
                        )
                    )
                }
            }
        }
    )
}

/**
 * Preview with filled fields and no errors; onValidate returns true, so tapping the button reaches
 * the no-op register, and the default callbacks stand in for the dialog and error reset.
 */
@Preview(showSystemUi = true)
@Composable
fun RegisterContentPreview() {
    RegisterContent(
        viewState = LogInViewModel.LoginViewState(
            isLoading = false,
            result = null,
            shouldShowPremiumLinkDialog = false
        ),
        validationViewState = ValidatorUserState(
            fields = mapOf(
                "name" to "Alex",
                "email" to "alex@mail.example",
                "password" to "123456",
                "repeat_password" to "123456"
            ),
            errorList = emptyList()
        ),
        onNavigateBack = {},
        onNavigateToLogin = {},
        onValidationUpdate = {},
        onRegister = { _, _, _ -> },
        onValidate = { true }
    )
}
