/*
 * Offers Facebook, Google and mail sign-in and passes the identity each provider returns to
 * LogInViewModel, then reacts to the view model's LiveData. For Facebook, a click runs
 * LoginManager, the result comes back through onActivityResult into fbCallbackManager, then
 * fbCallbackResult, then the user information provider, and finally viewModel.socialLogin. For
 * Google, a click starts the sign-in intent with GOOGLE_REQUEST_CODE, and onActivityResult hands
 * the returned data to handleGoogleSignInData, which calls viewModel.googleLogin. Both provider
 * buttons start hidden and appear when enabledSocialLoginLiveData lists their type, and a
 * successful login finishes the host activity. A mail-link suggestion opens a confirmation dialog,
 * and its answer goes back through viewModel.linkMailAndContinue.
 */
package com.android.ilovepdf.ui.fragment.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentSocialLoginBinding
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.presentation.viewmodel.LoginValidation
import com.android.ilovepdf.ui.activity.LoginUiListener
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.FacebookUserInformationProvider
import com.android.ilovepdf.utils.LoginBackgroundUtils
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.transition.MaterialSharedAxis
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SocialLoginFragment: Fragment(R.layout.fragment_social_login),
    AnimatedConfirmationDialogFragment.ConfirmationDialogListener {

    /**
     * Assigned in onCreateView before setupViews runs, because every setup method reads it.
     */
    private lateinit var binding: FragmentSocialLoginBinding

    private val viewModel: LogInViewModel by viewModel()

    private val fbUserInformationProvider: FacebookUserInformationProvider by inject()
    /**
     * One lazily created instance serves three places: it is registered in setupFBButton, passed
     * to logInWithReadPermissions, and fed in onActivityResult. Without that shared instance the
     * login result would never reach fbCallbackResult.
     */
    private val fbCallbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }
    private val gso : GoogleSignInOptions by lazy {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
            .build()
    }
    /**
     * Lazy because requireActivity throws before the fragment is attached; the client is first
     * built when the Google button is pressed.
     */
    private val googleClient : GoogleSignInClient by lazy {
        GoogleSignIn.getClient(requireActivity(), gso) }


    companion object {
        /**
         * Compared with requestCode in onActivityResult to decide whether the result is forwarded
         * to fbCallbackManager.
         */
        private const val FACEBOOK_REQUEST_CODE = 64206
        /**
         * Passed to startActivityForResult and checked again in onActivityResult. It must differ
         * from FACEBOOK_REQUEST_CODE, or one result would be routed to both handlers.
         */
        private const val GOOGLE_REQUEST_CODE = 12345
    }

    private val fbCallbackResult = object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            // Uses the granted access token to fetch the profile; the fourth value arrives in
            // onFacebookUserInfoReady as photoUrl.
            fbUserInformationProvider.getUserInformation(result.accessToken) { id, firstname, mail, link ->
                onFacebookUserInfoReady(id, firstname, mail, link)
            }
        }

        override fun onCancel() {
            resetFacebookButtons()
        }

        // Logs out so a failed attempt leaves no Facebook session behind, then restores the button
        // text.
        override fun onError(error: FacebookException) {
            LoginManager.getInstance().logOut()
            resetFacebookButtons()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition =  MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Runs before setupViews, which registers the Facebook callback, so the SDK is initialised
        // first.
        FacebookSdk.sdkInitialize(requireContext())

        binding = FragmentSocialLoginBinding.inflate(inflater, container, false)

        setupViews()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        // Runs each time the view is created, including on return from the mail screen, and only
        // after the observers above are attached.
        viewModel.init()
    }

    private fun setupViews() {
        setupBackground()
        setupToolbar()
        setupFBButton()
        setupGoogleButton()
        setupLoginWithMailButton()
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            // Closes the whole login activity rather than popping back within the navigation
            // graph.
            activity?.finish()
        }
    }

    private fun setupFBButton() {
        // Hidden until enabledSocialLoginLiveData reports Facebook as enabled.
        binding.facebookButton.setVisibility(View.GONE)

        LoginManager.getInstance().registerCallback(
            fbCallbackManager,
            fbCallbackResult
        )
        binding.facebookButton.setOnClickListener {
            binding.facebookText.setVisibility(View.GONE)
            binding.facebookProgress.setVisibility(View.VISIBLE)
            // Clears any existing Facebook session so each press starts a new login request asking
            // for the email permission.
            LoginManager.getInstance().logOut()
            LoginManager.getInstance().logInWithReadPermissions(this, fbCallbackManager, arrayListOf("email"))
        }
    }

    private fun resetFacebookButtons() {
        binding.facebookText.setVisibility(View.VISIBLE)
        binding.facebookProgress.setVisibility(View.GONE)
    }

    /**
     * Argument order changes here: the Facebook id moves to the last position in socialLogin,
     * after firstname, mail and photoUrl.
     */
    fun onFacebookUserInfoReady(id: String, firstname: String, mail: String, photoUrl: String?) {
        viewModel.socialLogin(firstname, mail, photoUrl, id)
    }
    //endregion


    //region Google
    private fun setupGoogleButton() {
        binding.googleButton.setVisibility(View.GONE)
        binding.googleButton.setOnClickListener {
            signInWithGoogle()
        }
    }

    private fun signInWithGoogle() {
        binding.googleText.setVisibility(View.GONE)
        binding.googleProgress.setVisibility(View.VISIBLE)
        val signInIntent: Intent = googleClient.getSignInIntent()
        startActivityForResult(signInIntent, GOOGLE_REQUEST_CODE)
    }

    /**
     * Restores the Google text and progress first, whatever the outcome. getResult throws
     * ApiException when sign-in failed or was cancelled; that exception is caught and printed
     * without a snackbar.
     */
    private fun handleGoogleSignInData(data: Intent) {
        binding.googleText.setVisibility(View.VISIBLE)
        binding.googleProgress.setVisibility(View.GONE)

        val signInTask = GoogleSignIn.getSignedInAccountFromIntent(data)

        try {
            val account = signInTask.getResult(ApiException::class.java)
            account?.let {
                // No photo is sent for Google accounts, and a missing display name or email
                // becomes an empty string.
                viewModel.googleLogin(
                    account.displayName.orEmpty(),
                    account.email.orEmpty(),
                    null,
                    account.id!!
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //endregion

    // region Login with Mail
    private fun setupLoginWithMailButton() {
        binding.loginWithMailText.setOnClickListener {
            val directions = SocialLoginFragmentDirections.logInWithMail()
            findNavController().navigate(directions)
        }
    }
    //endregion

    // region setupUI
    private fun setupBackground() {
        val loginActivity = requireActivity()
        // If the host activity does not implement LoginUiListener, the background is left
        // unchanged.
        if (loginActivity is LoginUiListener) {
            loginActivity.setupBackground(LoginBackgroundUtils.LoginScreen.SocialLogin)
        }
    }

    private fun setupObservers() {
        // Error resets the buttons and shows feedback, Loading disables both buttons, and any
        // Success ends the activity; the success payload is ignored.
        viewModel.userLoginLiveData.observe(viewLifecycleOwner) { resultModel ->
            when (resultModel) {
                ResultModel.Error -> onError()
                ResultModel.Loading -> onLoading()
                is ResultModel.Success<*> -> finishLogin()
            }
        }
        setupLoginValidationObserver()

        // Recomputed on every emission, so a button can also be hidden again; for example, a set
        // containing only Google shows googleButton and hides facebookButton.
        viewModel.enabledSocialLoginLiveData.observe(viewLifecycleOwner) { enabledTypes ->
        binding.facebookButton.setVisibility(if (enabledTypes.contains(LogInViewModel.SocialLoginType.Facebook)) View.VISIBLE else View.GONE)
        binding.googleButton.setVisibility(if (enabledTypes.contains(LogInViewModel.SocialLoginType.Google)) View.VISIBLE else View.GONE) }
    }

    /**
     * Resets both providers whichever one was used, because the view model's result does not say
     * which login failed.
     */
    private fun onError() {
        binding.facebookButton.setEnabled(true)
        binding.googleButton.setEnabled(true)

        binding.facebookProgress.setVisibility(View.GONE)
        binding.googleProgress.setVisibility(View.GONE)

        binding.googleText.setVisibility(View.VISIBLE)
        binding.facebookText.setVisibility(View.VISIBLE)

        SnackbarFeedback.showFeedbackByResId(
            requireContext(),
            binding.root,
            R.string.generic_error
        )
    }

    private fun onLoading() {
        // Only disables the buttons; the progress indicators were already shown by the click
        // handlers.
        binding.facebookButton.setEnabled(false)
        binding.googleButton.setEnabled(false)
    }
    //endregion

    //region Login Validation
    private fun setupLoginValidationObserver() {
        // Only MailLinkSuggestion is acted on; every other validation value is ignored here.
        viewModel.validationLiveData.observe(viewLifecycleOwner) { validation ->
            when (validation) {
                is LoginValidation.MailLinkSuggestion -> onMailLinkingSuggestion()
                else -> {}
            }
        }
    }

    private fun onMailLinkingSuggestion() {
        // Shown through childFragmentManager under the tag LINK_PREMIUM. This fragment implements
        // the dialog's listener, and the user's choice comes back through the callbacks below.
        AnimatedConfirmationDialogFragment.getInstance(
            R.raw.link_premium,
            R.string.dialog_link_premium_title,
            R.string.dialog_link_premium_desc
        )
            .show(childFragmentManager, "LINK_PREMIUM")
    }
    //endregion

    //region Listener from Dialog
    override fun onAcceptPressed() {
        // true when the user accepts linking and false when the dialog is cancelled; the view
        // model continues the login either way.
        viewModel.linkMailAndContinue(true)
    }

    override fun onCancelPressed() {
        viewModel.linkMailAndContinue(false)
    }
    //endregion

    //-------------------------------------------------------------------------------------------------

    // region FinishLogin
    private fun finishLogin() {
        // Login completion is signalled by closing the host activity, not by navigating.
        requireActivity().finish()
    }
    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding is required; without it fbCallbackManager never calls fbCallbackResult.
        if (requestCode == FACEBOOK_REQUEST_CODE) {
            fbCallbackManager.onActivityResult(requestCode, resultCode, data)
        }

        // A Google result is handled only when an Intent came back; the result code itself is not
        // checked, because getResult reports failure.
        if (requestCode == GOOGLE_REQUEST_CODE && data != null) {
            handleGoogleSignInData(data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
}
