/*
 * Sign-up screen: it reads the name, email and two password fields and passes them to
 * LogInViewModel.signUp, then reacts to two LiveData streams from that view model. Validation
 * results either show a snackbar and re-enable the create button, or open a confirmation dialog
 * whose accept or cancel answer goes back through linkMailAndContinue. Sign-up results switch the
 * button between its label and a progress indicator, and finish the host activity on success.
 * Views are wired in onCreateView, and observers are attached before viewModel.init() is called in
 * onViewCreated.
 */
package com.android.ilovepdf.ui.fragment.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentCreateAccountBinding
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.presentation.viewmodel.LoginValidation
import com.android.ilovepdf.ui.activity.LoginUiListener
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.LoginBackgroundUtils.LoginScreen
import com.google.android.material.transition.MaterialSharedAxis
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateAccountFragment : Fragment(R.layout.fragment_create_account),
    AnimatedConfirmationDialogFragment.ConfirmationDialogListener {

    /**
     * Koin supplies this view model, scoped to the fragment.
     */
    private val viewModel: LogInViewModel by viewModel()
    /**
     * Assigned in onCreateView before setupViews runs, since every setup step reads it.
     */
    private lateinit var binding: FragmentCreateAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Horizontal shared-axis motion: forward when entering, backward when coming back to this
        // screen.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateAccountBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed.
        setupObservers()
        viewModel.init()
    }

    private fun setupViews() {
        setupBackground()
        setupToolbar()
        setupCreateButton()
        listenDoneImeiOption()
    }

    /**
     * The safe cast skips the background step when the host activity does not implement
     * LoginUiListener.
     */
    private fun setupBackground() {
        (requireActivity() as? LoginUiListener)?.setupBackground(LoginScreen.CreateAccount)
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupCreateButton() {
        binding.logInButton.setOnClickListener {
            startSignUp()
        }
    }

    private fun listenDoneImeiOption() {
        // Done on the last field submits the same way as the button. Returning false lets the
        // keyboard still run its default Done handling.
        binding.repeatPasswordEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) startSignUp()
            return@setOnEditorActionListener false
        }
    }

    /**
     * Raw field text is sent as is. Checks for empty fields, length and matching passwords are
     * left to signUp, whose outcome arrives through validationLiveData.
     */
    private fun startSignUp() {
        val name = binding.nameEdit.text.toString()
        val email = binding.emailEdit.text.toString()
        val password = binding.passwordEdit.text.toString()
        val repeatPassword = binding.repeatPasswordEdit.text.toString()

        viewModel.signUp(name, email, password, repeatPassword)
    }

    private fun setupObservers() {
        setupValidationObserver()
        setupUserObserver()
    }

    private fun setupValidationObserver() {
        // Every case except MailLinkSuggestion shows a snackbar and re-enables the button. These
        // handlers do not touch the label or progress visibility.
        viewModel.validationLiveData.observe(viewLifecycleOwner) { validation ->
            when (validation) {
                LoginValidation.InvalidMail -> onInvalidMail()
                LoginValidation.InvalidPassword -> onInvalidPassword()
                LoginValidation.AllFieldsAreRequired -> onInCompleteField()
                LoginValidation.InvalidPasswordLength -> onInvalidPasswordLength()
                LoginValidation.InvalidNameLength -> onInvalidNameLength()
                LoginValidation.MailLinkSuggestion -> onMailLinkingSuggestion()
            }
        }
    }


    private fun setupUserObserver() {
        // Loading locks the button and shows progress. Error undoes that. Success closes the
        // activity.
        viewModel.userLoginLiveData.observe(viewLifecycleOwner) { model ->
            when (model) {
                is ResultModel.Error -> onLoginError()
                is ResultModel.Loading -> onProgress()
                is ResultModel.Success -> finishLogin()
            }
        }
    }

    /**
     * Disabling the button while loading stops repeated taps from sending more sign-up requests.
     */
    private fun onProgress() {
        binding.logInButton.isEnabled = false
        binding.createButtonText.visibility = View.GONE
        binding.buttonProgress.visibility = View.VISIBLE
    }

    private fun onInvalidMail() {
        SnackbarFeedback.showFeedbackByResId(
            requireContext(),
            binding.root,
            R.string.invalid_mail
        )
        binding.logInButton.isEnabled = true
    }

    private fun onInvalidPassword() {
        SnackbarFeedback.showFeedbackByResId(
            requireContext(),
            binding.root,
            R.string.passwords_arent_equals
        )
        binding.logInButton.isEnabled = true
    }

    /**
     * Unlike the validation handlers, this one also swaps the progress indicator back to the
     * button label, undoing onProgress.
     */
    private fun onLoginError() {
        SnackbarFeedback.showFeedbackByResId(
            requireContext(),
            binding.root,
            R.string.error_creating_account
        )
        binding.logInButton.isEnabled = true
        binding.createButtonText.visibility = View.VISIBLE
        binding.buttonProgress.visibility = View.GONE
    }

    private fun onInCompleteField() {
        SnackbarFeedback.showFeedbackByResId(
            requireContext(),
            binding.root,
            R.string.all_fields_required
        )
        binding.logInButton.isEnabled = true
    }

    private fun onInvalidPasswordLength() {
        SnackbarFeedback.showFeedbackByResId(
            requireContext(),
            binding.root,
            R.string.password_length_message
        )
        binding.logInButton.isEnabled = true
    }

    private fun onInvalidNameLength() {
        SnackbarFeedback.showFeedbackByResId(
            requireContext(),
            binding.root,
            R.string.name_length_message
        )
        binding.logInButton.isEnabled = true
    }

    private fun onMailLinkingSuggestion() {
        // The dialog is added to this fragment's child manager under the tag "LINK_PREMIUM". The
        // user's choice comes back through onAcceptPressed or onCancelPressed.
        AnimatedConfirmationDialogFragment.getInstance(
            R.raw.link_premium,
            R.string.dialog_link_premium_title,
            R.string.dialog_link_premium_desc
        ).show(childFragmentManager, "LINK_PREMIUM")

    }

    /**
     * Accept passes true and cancel passes false. How sign-up continues after that is left to the
     * view model.
     */
    override fun onAcceptPressed() {
        viewModel.linkMailAndContinue(true)
    }

    override fun onCancelPressed() {
        viewModel.linkMailAndContinue(false)
    }

    /**
     * A successful sign-up closes the whole host activity instead of moving back to another
     * screen.
     */
    private fun finishLogin() {
        requireActivity().finish()
    }

}
