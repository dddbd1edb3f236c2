/*
 * Runs a Google Drive sign-in or sign-out on a screen whose only visible content is a loading
 * overlay. The mode is set by intent extras from the two companion factories, and onCreate passes
 * it to the view model as an Init event. The view model answers through actionLiveData with
 * actions that start login, start logout, show a permissions dialog or finish. Login first gets an
 * authorization request and account from GoogleAuthenticate, then calls the authorization client.
 * If consent is needed, the launcher registered in Compose shows it, and its result adds the
 * account kept in the lateinit field between those steps.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.android.ilovepdf.R
import com.android.ilovepdf.cloud.mappers.GoogleCredentialMapper.GoogleCredentialManagerUserAccount
import com.android.ilovepdf.presentation.viewmodel.cloud.DriveSignInViewModel
import com.android.ilovepdf.stubs.server.DriveSignIn
import com.android.ilovepdf.ui.fragment.login.googleLogin.GoogleAuthenticate
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.Scope
import org.koin.androidx.viewmodel.ext.android.viewModel

class DriveSignInActivity : AppCompatActivity() {

    private val viewModel: DriveSignInViewModel by viewModel()
    /**
     * Filled in from the Compose tree during the first composition and null until then, so the
     * safe call in launchAuthorizationClient launches nothing if it runs earlier.
     */
    private var authorizationLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * Assigned only in startLoginFlow's success callback, right before launchAuthorizationClient.
     * setServerAuthCode reads it without a check, which holds because it is only reached through
     * that call.
     */
    private lateinit var mGoogleCredentialUserAccount: GoogleCredentialManagerUserAccount

    companion object {
        /**
         * Key for a Boolean extra; initViewModel reads a missing key as false, which means logout
         * mode.
         */
        private const val IS_LOGIN_MODE = "MODE"
        private const val EMAIL = "email"

        fun getLogInIntent(context: Context): Intent {
            val intent = Intent(context, DriveSignInActivity::class.java)
            intent.putExtra(IS_LOGIN_MODE, true)
            return intent
        }

        /**
         * Logout mode carries the account email; initViewModel substitutes an empty string when
         * the extra is absent.
         */
        fun getLogOutIntent(context: Context, email: String): Intent {
            val intent = Intent(context, DriveSignInActivity::class.java)
            intent.putExtra(IS_LOGIN_MODE, false)
            intent.putExtra(EMAIL, email)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Starts as false until the LiveData emits, so the overlay is hidden on the first
            // frame.
            val isLoading by viewModel.isLoading.observeAsState(initial = false)
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Hands the launcher created inside composition back to the activity field, so
                // non-Compose code can start the consent screen.
                AuthorizationLauncher { authorizationLauncher = it }
                LoadingIndicator(isLoading)
            }
        }
        // Observing before initViewModel sends Init lets this activity react to the action the
        // view model posts in response.
        setupObservers()
        initViewModel()
    }

    @Composable
    fun AuthorizationLauncher(onLauncherReady: (ActivityResultLauncher<IntentSenderRequest>) -> Unit) {
        // The launcher is remembered across recompositions, so onLauncherReady keeps receiving the
        // same instance.
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                run {
                    Identity.getAuthorizationClient(this)
                        .getAuthorizationResultFromIntent(result.data)
                }
                // Uses mGoogleCredentialUserAccount as assigned in startLoginFlow before the consent
                // screen was launched. A recreated instance never assigned it; its onCreate has
                // already started the login flow again.
                if (::mGoogleCredentialUserAccount.isInitialized) {
                    addGoogleDriveAccount(mGoogleCredentialUserAccount)
                }

            }

            // Dismissing the consent screen closes the activity without adding an account.
            if (result.resultCode == RESULT_CANCELED) {
                finish()
            }
        }
        onLauncherReady(launcher)
    }


    private fun setupObservers() {
        viewModel.actionLiveData.observe(this) { action ->
            onActionReceived(action)
        }
    }

    private fun onActionReceived(action: DriveSignInViewModel.Action) {
        when (action) {
            is DriveSignInViewModel.Action.OpenLoginFlow -> startLoginFlow()
            is DriveSignInViewModel.Action.LogOut -> startLogoutFlow()
            is DriveSignInViewModel.Action.ShowScopePermission -> showDrivePermissions()
            is DriveSignInViewModel.Action.Finish -> finish()
        }
    }

    private fun initViewModel() {
        // An intent not built by getLogInIntent lacks this extra and therefore runs in logout
        // mode.
        val isLoginMode = intent.getBooleanExtra(IS_LOGIN_MODE, false)
        if (isLoginMode) {
            viewModel.onEvent(DriveSignInViewModel.Event.Init(mode = DriveSignInViewModel.Mode.SignIn))
            return
        } else {
            val email = intent.getStringExtra(EMAIL) ?: ""
            viewModel.onEvent(DriveSignInViewModel.Event.Init(DriveSignInViewModel.Mode.LogOut(email)))
            return
        }
    }

    private fun startLoginFlow() {
        // Shows the overlay while GoogleAuthenticate resolves the account; both of its callbacks
        // hide it again.
        viewModel.setLoading(true)
        GoogleAuthenticate().requestLoginWithAuthorization(
            this,
            { authorizationRequest, account ->
                viewModel.setLoading(false)
                mGoogleCredentialUserAccount = account
                launchAuthorizationClient(authorizationRequest)
            },
            {
                viewModel.setLoading(false)
                // On failure the activity is finished first and the error is reported afterwards.
                finish()
                showAuthError("Authorization: The login flow was cancelled or failed.")
            }
        )
    }

    private fun launchAuthorizationClient(authorizationRequest: AuthorizationRequest) {
        viewModel.setLoading(true)
        // Uses the client from DriveSignIn when it returns one, and otherwise the Play services
        // authorization client for this activity.
        val authorizationClient = DriveSignIn.authorizationClient(this) ?: Identity.getAuthorizationClient(this)
        authorizationClient.authorize(authorizationRequest)
            .addOnSuccessListener { result ->
                viewModel.setLoading(false)
                // A resolution means the user still has to grant the scope on a consent screen,
                // whose result reaches the callback in AuthorizationLauncher. Without one, access
                // is already granted, and the account is added here directly.
                if (result.hasResolution()) {
                    result.pendingIntent?.intentSender?.let { intentSender ->
                        authorizationLauncher?.launch(IntentSenderRequest.Builder(intentSender).build())
                    }
                } else {
                    val authCode = result.serverAuthCode
                    setServerAuthCode(authCode)
                }
            }
            .addOnFailureListener { e ->
                viewModel.setLoading(false)
                showAuthError("Authorization: request exception: $e")
            }
    }

    private fun addGoogleDriveAccount(account: GoogleCredentialManagerUserAccount) {
        // Every account is registered with the single full Drive scope. A missing display name or
        // picture becomes an empty string, while idEmail is passed unchanged.
        viewModel.onEvent(
            DriveSignInViewModel.Event.AddAccount(
                listOf(Scope("https://www.googleapis.com/auth/drive")),
                account.displayName ?: "",
                account.idEmail,
                account.profilePictureUri ?: ""
            )
        )
    }

    private fun setServerAuthCode(authCode: String?) {
        addGoogleDriveAccount(mGoogleCredentialUserAccount)
    }

    private fun startLogoutFlow() {
        clearCredentials()
    }

    /**
     * The activity finishes when logout succeeds. On failure it reports the error and finishes.
     */
    private fun clearCredentials() {
        GoogleAuthenticate().requestLogout(
            this,
            onSuccess = {
                finish()
            },
            onFail = { error ->
                finish()
                showAuthError("Logout: request failed: $error")
            }
        )
    }

    private fun showDrivePermissions() {
        // The dialog cannot be cancelled, so Accept is the only way out, and it finishes the
        // activity.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.google_drive_permissions)
            .setCancelable(false)
            .setPositiveButton(R.string.accept) { _, _ -> finish() }

        val alert = builder.create()
        alert.show()
    }

    private fun showAuthError(errorMessage: String) {
    }

    @Composable
    fun LoadingIndicator(isLoading: Boolean) {
        // When false nothing is drawn, so the screen stays empty apart from whatever the system
        // shows behind it.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = colorResource(id = R.color.primary))
            }
        }
    }
}
