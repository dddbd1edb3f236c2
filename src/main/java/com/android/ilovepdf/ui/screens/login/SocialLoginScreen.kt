/*
 * Builds the social sign-in screen: a close button, a logo, a slogan, one button per enabled login
 * provider, and a line linking to email login or sign-up, plus a dimming loading overlay and a
 * premium-link dialog driven by the view model's state. The Google and Facebook buttons run their
 * own provider flows and hand the resulting profile to viewModel.socialLogin. The SSO button opens
 * a browser tab with a fresh random state value stored in LoginSessionManager, then finishes the
 * activity. The screen then reacts to viewState.result: an error shows a snackbar and resets the
 * state, and success finishes the hosting activity. Every provider button is drawn by
 * SocialLoginButton.
 */
package com.android.ilovepdf.ui.screens.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.session.LoginSessionManager
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.commons.LinkPremiumDialog
import com.android.ilovepdf.ui.components.commons.showFeedbackByResId
import com.android.ilovepdf.ui.components.texts.HtmlTextWithLinks
import com.android.ilovepdf.ui.fragment.login.googleLogin.GoogleAuthenticate
import com.android.ilovepdf.ui.utils.isTabletCompose
import com.android.ilovepdf.ui.utils.rememberSingleClick
import com.android.ilovepdf.ui.utils.toAnnotatedString
import com.android.ilovepdf.utils.FacebookUserInformationProvider
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import java.util.UUID
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun SocialLoginScreen(
    viewModel: LogInViewModel,
    onNavigateToEmailLogin: () -> Unit,
    onNavigateToSignUp: () -> Unit
) {
    val typography = ILovePDFTypography.current
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    val enabledSocialLoginState by viewModel.enabledSocialLoginState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on Unit, so validation errors are cleared once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.clearValidationErrors()
    }

    // --- SNACKBAR/FEEDBACK ---
    val snackbarHostState = remember { SnackbarHostState() }
    // Scope tied to this composition, needed because the snackbar call is suspending and is
    // started from the result handling below, outside any effect; it is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = ILovePDFColors.current.surface.primary
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Closing finishes the hosting activity; if the context is not an Activity, the cast
            // yields null and the tap does nothing.
            IconButton(
                onClick = {
                    (context as? Activity)?.finish()
                },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_action_modal),
                    contentDescription = "Cerrar"
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(dimensionResource(id = R.dimen.spacing_md)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_login_logo_ilovepdf),
                contentDescription = "Login Logo",
                modifier = Modifier
                    .size(100.dp)
                    .align(Alignment.CenterHorizontally)
            )

            Spacer(modifier = Modifier.height(48.dp))

            Text(
                text = stringResource(id = R.string.login_slogan),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = typography.headline.large.emphasized,
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Keeps the view model's order and drops Unknown entries, e.g. [Google, Unknown, SSO]
            // gives a Google button then an SSO button; an empty list shows no provider buttons.
            val filteredState = getFilteredSocialLogins(enabledSocialLoginState)
            filteredState.forEach { loginType ->

                when (loginType) {
                    LogInViewModel.LoginType.Google -> SocialLoginButton(
                        text = stringResource(id = R.string.sign_in_with_google),
                        icon = R.drawable.ic_login_google,
                        onClick = { signInWithGoogle(context, viewModel) }
                    )

                    LogInViewModel.LoginType.Facebook -> {
                        FacebookLogInButton(viewModel)
                    }

                    LogInViewModel.LoginType.SSO -> SocialLoginButtonWithSSO()
                    else -> {}
                }
                // Added after every button including the last, so the gap before the sign-up text
                // is 16dp plus the 32dp spacer below.
                Spacer(modifier = Modifier.height(16.dp))
            }

            Spacer(modifier = Modifier.height(32.dp))

            LoginOrSignUpText(
                onNavigateToEmailLogin = onNavigateToEmailLogin,
                onNavigateToSignUp = onNavigateToSignUp
            )

        }

        // Declared after the Column so it draws on top of it; the empty clickable consumes taps so
        // the buttons underneath cannot be pressed while loading.
        if (viewState.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .clickable { },
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }
        }

        // Both choices go through linkMailAndContinue: the first callback passes false to decline
        // linking, the second passes true to link.
        if (viewState.shouldShowPremiumLinkDialog) {
            LinkPremiumDialog(
                { viewModel.linkMailAndContinue(shouldLink = false) },
                { viewModel.linkMailAndContinue(shouldLink = true) })
        }

    }

    // Runs directly in composition, not inside an effect, so the matching branch runs again on any
    // recomposition while the same result is held; the Error branch calls resetViewState right
    // after queuing the snackbar.
    viewState.result?.let { result ->
        when (result) {
            ResultModel.Error -> {
                scope.launch {
                    showFeedbackByResId(
                        context, snackbarHostState, R.string.generic_error
                    )
                }
                viewModel.resetViewState()
            }

            // Loading asks the view model to turn on loading, while Success closes the hosting
            // activity, which ends this screen too.
            ResultModel.Loading -> viewModel.setLoading(true)
            is ResultModel.Success -> (context as? Activity)?.finish()
        }
    }
}

/**
 * Builds a new list on each call without changing the input; every Unknown entry is removed and
 * all other entries keep their order, duplicates included.
 */
@Composable
private fun getFilteredSocialLogins(state: List<LogInViewModel.LoginType>): List<LogInViewModel.LoginType> {
    return buildList {
        state.forEach { loginType ->
            if (loginType != LogInViewModel.LoginType.Unknown) {
                add(loginType)
            }
        }
    }
}

/**
 * A new GoogleAuthenticate is created on each tap. On success the account is passed to socialLogin
 * tagged as Google, with a null profile picture URI sent as an empty string, and the email and
 * display name are then written to the file log. The second callback does nothing.
 */
private fun signInWithGoogle(context: Context, viewModel: LogInViewModel) {
    val googleAuthenticate = GoogleAuthenticate()
    googleAuthenticate.requestLogin(
        context,
        { googleCredentialUserAccount ->
            viewModel.socialLogin(
                name = googleCredentialUserAccount.displayName!!,
                email = googleCredentialUserAccount.idEmail,
                avatar = googleCredentialUserAccount.profilePictureUri.orEmpty(),
                id = googleCredentialUserAccount.userId,
                loginType = LogInViewModel.LoginType.Google
            )

            ILovePDFFileLogger.postLog(
                LogTypes.AppStatus, "Google login with params, " +
                        "Email: ${googleCredentialUserAccount.idEmail}, " +
                        "Name: ${googleCredentialUserAccount.displayName}"
            )
        },
        {

        }
    )
}

/**
 * The click only sets startAuth; the LaunchedEffect keyed on it does the work in a coroutine.
 * Resetting the flag to false restarts the effect, which then skips the if and does nothing.
 */
@Composable
private fun SocialLoginButtonWithSSO() {
    val context = LocalContext.current
    var startAuth by remember { mutableStateOf(false) }

    LaunchedEffect(startAuth) {
        if (startAuth) {
            // A new random value per attempt, following the OAuth 2.0 state convention: the value
            // sent in the request is stored in LoginSessionManager.ssoState so it can be compared
            // with the one returned on the redirect.
            val state = UUID.randomUUID().toString()

            LoginSessionManager.ssoState = state
            // Authorization-code request asking for the email scope, with the redirect pointing to
            // a custom app scheme and the state value from above appended at the end.
            val url =
                "https://sso.pdfservice.example/authorize?client_id=sso&response_type=code&redirect_uri=ssopdfservice://sso_callback&scope=email&state=$state"
            openCustomTabs(context, url)
            // After the tab is launched, the flag is cleared and the hosting activity is finished.
            startAuth = false
            (context as? Activity)?.finish()
        }
    }

    SocialLoginButton(
        text = stringResource(id = R.string.sign_in_with_SSO),
        icon = R.drawable.ic_login_sso,
        onClick = { startAuth = true }
    )
}

/**
 * Opens the URL in a Custom Tab built with default builder options. The flag setup below decides
 * which task the tab starts in and whether it stays in history.
 */
fun openCustomTabs(context: Context, url: String) {
    val builder = CustomTabsIntent.Builder()
    val intent = builder.build()

    // setFlags replaces any flags already on the intent, so it must come before addFlags; the
    // result is NO_HISTORY plus NEW_TASK and CLEAR_TASK, where CLEAR_TASK only takes effect
    // together with NEW_TASK.
    intent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    intent.launchUrl(context, Uri.parse(url))
}

@Composable
fun LoginOrSignUpText(
    onNavigateToEmailLogin: () -> Unit,
    onNavigateToSignUp: () -> Unit
) {
    // The string resource carries HTML link markup; HtmlTextWithLinks reports the tag of the
    // tapped link. "LOGIN" and "SIGN_UP" each call their navigation callback, and any other tag is
    // ignored.
    val htmlText = stringResource(id = R.string.login_or_signup_subtitle)
    val annotatedString = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY).toAnnotatedString()

    ILovePDFTypography.current

    HtmlTextWithLinks(
        html = htmlText,
        onClick = { tag ->
            when (tag) {
                "LOGIN" -> onNavigateToEmailLogin()
                "SIGN_UP" -> onNavigateToSignUp()
            }
        }
    )
}

/**
 * Shared button for every provider. In dark theme the icon is tinted with the
 * social_button_content color; in light theme no filter is set, so the icon keeps its own colors.
 * The click goes through rememberSingleClick, and the width is half the available width when
 * isTabletCompose is true, full width otherwise.
 */
@Composable
fun SocialLoginButton(
    text: String,
    icon: Int,
    onClick: () -> Unit
) {
    val isDark = isSystemInDarkTheme()
    val iconTint = if (isDark) {
        colorResource(id = com.android.ilovepdf.R.color.social_button_content)
    } else {
        Color.Unspecified
    }

    val onSingleClick = rememberSingleClick { onClick() }

    Button(
        onClick = onSingleClick,
        modifier = Modifier
            .fillMaxWidth(fraction = if (isTabletCompose()) 0.5f else 1f)
            .height(48.dp),
        border = BorderStroke(2.dp, ILovePDFColors.current.border.default),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.social_button_container),
            contentColor = colorResource(id = R.color.social_button_content),
            disabledContainerColor = colorResource(id = R.color.social_button_disabled_container),
            disabledContentColor = colorResource(id = R.color.social_button_disabled_content),
        )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The padding is applied after size, so the 24dp box leaves a 16dp by 24dp area for
            // the icon, and the 8dp on its right acts as the gap before the text.
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 8.dp),
                colorFilter = if (isDark) ColorFilter.tint(iconTint) else null
            )
            Text(text = text, style = MaterialTheme.typography.bodyLarge)
        }
    }
}

/**
 * The CallbackManager is remembered so the same instance backs the launcher across recompositions.
 * A tap launches the Facebook login activity asking for the "email" permission. Its result goes to
 * LoginManager.onActivityResult, where cancel and error do nothing. On success, the Koin-injected
 * FacebookUserInformationProvider fetches the profile with the access token, and its fields go to
 * socialLogin tagged Facebook, each null field sent as an empty string. The same fields are then
 * written to the file log.
 */
@Composable
fun FacebookLogInButton(viewModel: LogInViewModel) {
    val callbackManager = remember { CallbackManager.Factory.create() }
    val facebookUserInformationProvider: FacebookUserInformationProvider = koinInject()

    // A launcher to handle the result from the Facebook Login flow.
    val loginLauncher = rememberLauncherForActivityResult(
        contract = LoginManager.getInstance().createLogInActivityResultContract(
            callbackManager
        )
    ) { result ->
        LoginManager.getInstance().onActivityResult(result.resultCode, result.data, object :
            FacebookCallback<LoginResult> {
            override fun onCancel() {
                // The user cancelled the login.
            }

            override fun onError(error: FacebookException) {
                // An error occurred during login.
            }

            override fun onSuccess(loginResult: LoginResult) {
                // Login was successful, start the user info request.
                facebookUserInformationProvider.getUserInformation(loginResult.accessToken) { id, userName, email, imageUrl ->
                    viewModel.socialLogin(
                        name = userName.orEmpty(),
                        email = email.orEmpty(),
                        avatar = imageUrl.orEmpty(),
                        id = id.orEmpty(),
                        loginType = LogInViewModel.LoginType.Facebook
                    )

                    ILovePDFFileLogger.postLog(
                        LogTypes.AppStatus, "Social login with params: " +
                                "$id, $userName, $email, $imageUrl"
                    )
                }
            }
        })
    }

    SocialLoginButton(
        text = stringResource(R.string.sign_in_with_facebook),
        icon = R.drawable.ic_login_facebook,
        onClick = {
            loginLauncher.launch(listOf("email"))
        }
    )
}

/**
 * Shows the same two-choice LinkPremiumDialog as the screen's inline block, but reads the flag
 * from the passed-in state instead of the collected view state.
 */
@Composable
private fun ShouldShowPremiumLinkDialog(
    state: LogInViewModel.LoginViewState,
    viewModel: LogInViewModel
) {
    if (state.shouldShowPremiumLinkDialog) {
        LinkPremiumDialog(
            { viewModel.linkMailAndContinue(shouldLink = false) },
            { viewModel.linkMailAndContinue(shouldLink = true) })
    }
}
