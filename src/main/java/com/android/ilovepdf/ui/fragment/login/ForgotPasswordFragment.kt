/*
 * Runs a password-reset screen. The user types an email, and tapping the next button passes it to
 * the view model. The view model's status LiveData then sets the button state and shows snackbar
 * messages. Loading disables the button and swaps its label for a progress indicator, while every
 * other status restores the button and shows a message. The binding is created in onCreateView
 * before listeners use it, and observers start in onViewCreated.
 */
package com.android.ilovepdf.ui.fragment.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentForgotPasswordBinding
import com.android.ilovepdf.presentation.viewmodel.ForgotPasswordViewModel
import com.android.ilovepdf.ui.activity.LoginUiListener
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.LoginBackgroundUtils
import com.google.android.material.transition.MaterialSharedAxis
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordFragment : Fragment(R.layout.fragment_forgot_password) {

    private lateinit var binding: FragmentForgotPasswordBinding
    private val viewModel: ForgotPasswordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared X-axis motion: entering slides forward, and returning from a screen stacked on
        // top plays backward.
        enterTransition =
            MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition =
            MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setupViews must run after this assignment because its listeners read the lateinit
        // binding.
        binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the observer to viewLifecycleOwner stops updates when the view is destroyed and
        // avoids duplicate observers when the view is recreated.
        setupObservers()
    }

    private fun setupViews() {
        setupBackground()
        setupNextButton()
        setupToolbar()
    }

    private fun setupBackground() {

        // Only hosts that implement LoginUiListener get the background change; other activities
        // are skipped without error.
        if (requireActivity() is LoginUiListener) {
            (requireActivity() as LoginUiListener).apply {
                setupBackground(LoginBackgroundUtils.LoginScreen.ForgotPassword)
            }
        }
    }

    private fun setupNextButton() {
        binding.nextButton.setOnClickListener {
            // Raw field text is sent untrimmed; rejecting a bad address is left to the view model,
            // which reports InvalidMail.
            viewModel.sendMailValidation(
                binding.emailEdit.text.toString()
            )
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupObservers() {
        viewModel.statusLiveData.observe(viewLifecycleOwner,
            {
                // Of the five statuses, only Loading leaves the button disabled.
                when (it) {
                    ForgotPasswordViewModel.Status.Error -> showFeedback(R.string.generic_error)
                    ForgotPasswordViewModel.Status.InvalidMail -> showFeedback(R.string.invalid_mail)
                    ForgotPasswordViewModel.Status.Loading -> onLoading()
                    ForgotPasswordViewModel.Status.MailNonExistent -> showFeedback(R.string.reset_password_non_existent_mail)
                    ForgotPasswordViewModel.Status.PetitionSent -> onPetitionSent()
                }
            }
        )
    }

    /**
     * Restores the button from its loading look before the snackbar, so the user can retry after
     * any error.
     */
    private fun showFeedback(@StringRes res: Int) {
        binding.nextButton.isEnabled = true
        binding.buttonProgress.visibility = View.GONE
        binding.loginButtonText.visibility = View.VISIBLE

        SnackbarFeedback.showFeedbackByResId(
            requireContext(),
            binding.root,
            res,
        )
    }

    private fun onPetitionSent() {
        binding.nextButton.isEnabled = true
        binding.buttonProgress.visibility = View.GONE
        binding.loginButtonText.visibility = View.VISIBLE

        showFeedback(R.string.reset_password_petition_sent)

    }

    /**
     * Disabling the button keeps repeated taps from sending more requests while one is pending.
     */
    private fun onLoading() {
        binding.nextButton.isEnabled = false
        binding.buttonProgress.visibility = View.VISIBLE
        binding.loginButtonText.visibility = View.GONE
    }

}
