/*
 * Signs a Dropbox account out. The intent from getLogoutIntent carries the account email. onCreate
 * inflates the layout and sends a LogOut event with that email to the Koin-injected view model,
 * then shows the progress bar. It starts observing the view model's actions, and when Finish
 * arrives the activity closes.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.databinding.ActivityCloudsLoginBinding
import com.android.ilovepdf.presentation.viewmodel.cloud.DropboxSignInSignOutViewModel
import org.koin.android.ext.android.inject

class DropboxSignInActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCloudsLoginBinding
    private val viewModel: DropboxSignInSignOutViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudsLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViewModel()
        setupObservers()
    }

    private fun initViewModel() {
        // A missing extra defaults to false, so an intent without it still runs the logout; only
        // an explicit true skips it.
        val isLoginMode = intent.getBooleanExtra(IS_LOGIN_MODE, false)
        if (isLoginMode) {
            // Nothing to do in login mode
            return
        } else {
            // A missing email becomes an empty string, and that is still sent as the logout
            // identifier.
            val logoutEmail = intent.getStringExtra(EMAIL).orEmpty()
            viewModel.onEvent(
                DropboxSignInSignOutViewModel.Event.LogOut(
                    identifier = logoutEmail
                )
            )
            // The bar stays visible until a Finish action closes the activity.
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    private fun setupObservers() {
        // With this activity as owner, actions are delivered only while it is started or resumed.
        viewModel.actionLiveData.observe(
            this,
            this::onActionReceived
        )
    }

    private fun onActionReceived(action: DropboxSignInSignOutViewModel.Action) {
        when (action) {
            DropboxSignInSignOutViewModel.Action.Finish -> finish()
        }
    }

    companion object {

        private const val IS_LOGIN_MODE = "MODE"
        private const val EMAIL = "EMAIL"

        fun getLogoutIntent(context: Context, email: String): Intent {
            return Intent(context, DropboxSignInActivity::class.java).apply {
                // This builder always writes false, so every intent it makes takes the logout
                // path.
                putExtra(IS_LOGIN_MODE, false)
                putExtra(EMAIL, email)
            }
        }
    }
}
