package com.android.ilovepdf.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.session.LoginSessionManager
import com.android.ilovepdf.ui.components.commons.showFeedbackByResId
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * An Activity to handle the SSO (Single Sign-On) deep link callback.
 *
 * Its purpose is to receive an authorization `code` from a web authentication flow,
 * verify the `state`, and then pass the code to the `LogInViewModel`
 * to complete the login process. It is designed to be launched and returns a result to the calling screen.
 */
internal class SSODeepLinkActivity : ComponentActivity() {

    private val viewModel by viewModel<LogInViewModel>()
    private val snackbarHostState = SnackbarHostState()
    private var isLoading by mutableStateOf(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Consumes the back press by doing nothing, so the user cannot dismiss the screen.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })
        handleDeepLink(intent)

        setContent {
            TransparentLoadingScreen(
                snackbarHostState = snackbarHostState,
                isLoading = isLoading
            )
        }

        observeLoginState()
    }

    /**
     * Handles the incoming Intent, which is expected to contain the SSO callback data (code and state).
     * If successful, it initiates the SSO login process.
     */
    private fun handleDeepLink(intent: Intent?) {
        val data: Uri? = intent?.data

        if (data == null) return

        val code = data.getQueryParameter("code")
        val state = data.getQueryParameter("state")


        // Both checks are required: a missing code or a state different from
        // LoginSessionManager.ssoState ends the activity with RESULT_CANCELED before any login
        // request is made.
        if (code == null || state != LoginSessionManager.ssoState) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        viewModel.ssoLogin(code, LogInViewModel.LoginType.SSO)
    }

    /**
     * Observes the view state stream from the ViewModel (`viewModel.viewState`)
     * to react to UI state changes such as loading, success, or errors.
     */
    private fun observeLoginState() {
        lifecycleScope.launch {
            viewModel.viewState.collect { state ->
                when (state.result) {
                    is ResultModel.Success -> {
                        // A successful login returns RESULT_OK and closes the activity.
                        sendResultAndFinish(RESULT_OK)
                    }
                    is ResultModel.Loading -> {
                        // Only Loading results change the overlay. isLoading starts true, so the
                        // spinner shows from the first frame until a Loading state sets it
                        // otherwise.
                        setLoading(state.isLoading)
                    }
                    is ResultModel.Error -> {
                        showFeedbackByResId(this@SSODeepLinkActivity, snackbarHostState, R.string.generic_error)
                        sendResultAndFinish(RESULT_CANCELED)
                        // Clears the Error after finishing, so the same error is not handled a
                        // second time if the state is collected again.
                        viewModel.resetViewState()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun sendResultAndFinish(resultCode: Int) {
        // The returned Intent has no extras, so the outcome is carried only by resultCode.
        val resultIntent = Intent()
        setResult(resultCode, resultIntent)
        finish()
    }

    @JvmName("updateLoading")
    private fun setLoading(loading: Boolean) {
        isLoading = loading
    }

}
