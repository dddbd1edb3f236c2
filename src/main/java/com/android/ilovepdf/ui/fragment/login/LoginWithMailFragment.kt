/*
 * Drives an email-and-password login screen. Views are wired in onCreateView, then observers
 * attach and the view model is initialised once the view exists. The login button and the
 * keyboard's done action both pass the two field texts to viewModel.login. Results come back
 * through two LiveData streams, one for the login state (loading, error, success) and one for
 * validation outcomes. Loading disables the button and swaps its label for a progress indicator,
 * error restores them, and success finishes the host activity.
 */
package com.android.ilovepdf.ui.fragment.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentLoginWithMailBinding
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.presentation.viewmodel.LoginValidation
import com.android.ilovepdf.ui.activity.LoginUiListener
import com.android.ilovepdf.ui.utils.SimpleAlertDialog
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.LoginBackgroundUtils
import com.google.android.material.transition.MaterialSharedAxis
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginWithMailFragment : Fragment(R.layout.fragment_login_with_mail) {

    /**
     * Assigned in onCreateView just before setupViews runs, so every listener set up there can use
     * it.
     */
    private lateinit var binding: FragmentLoginWithMailBinding
    private val viewModel: LogInViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Slides along the X axis in the forward direction on first entry, and in the reverse
        // direction when coming back from a screen this fragment navigated to.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {
        binding = FragmentLoginWithMailBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, which is only available once the view is
        // created, so they attach here rather than in onCreateView.
        setupObservers()
        viewModel.init()
    }

    private fun setupViews() = binding.apply {
        setupBackground()
        setupToolbar()
        setupLogInButton()
        setupCreateAccount()
        listenDoneImeiOption()
        setupForgotPassword()
    }



    private fun setupBackground() {
        // The background is set only when the host activity implements LoginUiListener; any other
        // host skips this step without error.
        if(requireActivity() !is LoginUiListener)
            return
        (requireActivity() as LoginUiListener).setupBackground(LoginBackgroundUtils.LoginScreen.LoginWithMail)
    }

    private fun setupToolbar() = binding.topAppBar.run{
        setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupLogInButton() = binding.run{
        logInButton.setOnClickListener {
           startLogin()
        }
    }

    private fun listenDoneImeiOption() = binding.run{
        passwordEdit.setOnEditorActionListener { _ , actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE)
                startLogin()
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs after startLogin.
            return@setOnEditorActionListener false
        }
    }

    /**
     * The field texts are sent exactly as typed, with no trimming, and the view model's checks
     * report back through validationLiveData.
     */
    private fun startLogin(){
        viewModel.login(
            binding.emailEdit.text.toString(),
            binding.passwordEdit.text.toString()
        )
    }

    private fun setupCreateAccount() {
        binding.createAccount.setOnClickListener {
            findNavController().navigate(LoginWithMailFragmentDirections.createAccount())
        }
    }

    private fun setupForgotPassword(){
        binding.forgotPassword.setOnClickListener {
            findNavController().navigate(LoginWithMailFragmentDirections.forgotPassword())
        }
    }

    private fun setupObservers(){
        setupUserObserver()
        setupLoginValidationObserver()
    }

    /**
     * Success finishes the whole host activity instead of popping this fragment, so the login flow
     * closes as a unit.
     */
    private fun setupUserObserver() = viewModel.userLoginLiveData.observe(viewLifecycleOwner){model->
        when(model){
            ResultModel.Error -> onLoginError()
            ResultModel.Loading -> onLoginProgress()
            is ResultModel.Success -> finishLogin()
        }
    }

    private fun onLoginProgress(){
        binding.apply {
            logInButton.isEnabled = false
            loginButtonText.visibility = View.GONE
            buttonProgress.visibility = View.VISIBLE
        }
    }

    private fun setupLoginValidationObserver() = viewModel.validationLiveData.observe(viewLifecycleOwner){validation->
        when(validation){
            is LoginValidation.InvalidMail -> onInvalidMail()
            is LoginValidation.MailLinkSuggestion -> onMailLinkingSuggestion()
            is LoginValidation.AllFieldsAreRequired -> onAllFieldsRequired()
        }
    }

    private fun finishLogin() = requireActivity().finish()

    private fun onLoginError(){
        SnackbarFeedback.showFeedbackByResId(requireContext(), binding.root, R.string.login_with_mail_error)
        // Re-enables the button and shows its label again while hiding the progress indicator,
        // undoing what onLoginProgress changed.
        binding.logInButton.isEnabled = true
        binding.apply {
            loginButtonText.visibility =  View.VISIBLE
            buttonProgress.visibility = View.GONE
        }
    }

    private fun onInvalidMail(){
        SnackbarFeedback.showFeedbackByResId(requireContext(), binding.root, R.string.invalid_mail)
        // Re-enables the button so the user can correct the address and retry.
        binding.logInButton.isEnabled = true
    }

    private fun onAllFieldsRequired(){
        SnackbarFeedback.showFeedbackByResId(requireContext(), binding.root, R.string.all_fields_required)
        // Re-enables the button so the user can fill the empty fields and retry.
        binding.logInButton.isEnabled = true
    }

    /**
     * The first callback passes true and the second passes false to linkMailAndContinue, so the
     * view model hears the user's choice whichever dialog action is taken.
     */
    private fun onMailLinkingSuggestion(){
        SimpleAlertDialog.showSimpleAlertDialog(
            requireContext(),
            R.string.link_premium_mail,
            R.string.link_premium_message,
            {viewModel.linkMailAndContinue(true)},
            {viewModel.linkMailAndContinue(false)}
        )
    }


}
