/*
 * Runs a OneDrive or SharePoint sign-in or log-out through MSGraphSignInViewModel, configured only
 * by intent extras from the companion factories. onCreate inflates the layout, sends a single Init
 * event and then observes the view model's actions. The event's type comes from the SharePoint
 * flag, and its mode is SignIn, given this activity, or LogOut, given the email. A Finish action
 * may show an error toast, then shows the progress bar and ends the activity after a pause.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityCloudsLoginBinding
import com.android.ilovepdf.presentation.viewmodel.cloud.MSGraphSignInViewModel
import org.koin.android.ext.android.inject

class MSGraphSignInActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCloudsLoginBinding
    private val viewModel: MSGraphSignInViewModel by inject()

    companion object {
        // Extra keys shared by the factory methods and the readers in initViewModel and
        // getCloudType; a renamed key breaks both sides.
        private const val EMAIL = "EMAIL"
        private const val IS_SHAREPOINT = "SHARE_POINT"
        private const val IS_LOGIN_MODE = "MODE"

        fun getLogInIntent(context: Context, isSharePoint: Boolean): Intent =
            Intent(context, MSGraphSignInActivity::class.java).apply {
                putExtra(IS_LOGIN_MODE, true)
                putExtra(IS_SHAREPOINT, isSharePoint)
            }

        fun getLogoutIntent(context: Context, email: String, isSharePoint: Boolean): Intent =
            Intent(context, MSGraphSignInActivity::class.java).apply {
                putExtra(IS_LOGIN_MODE, false)
                putExtra(EMAIL, email)
                putExtra(IS_SHAREPOINT, isSharePoint)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudsLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViewModel()
        setupObservers()
    }

    private fun initViewModel() {
        // A missing mode extra reads as false, so such an intent is treated as log-out.
        if (intent.getBooleanExtra(IS_LOGIN_MODE, false)) {
            viewModel.onEvent(MSGraphSignInViewModel.Event.Init(type = getCloudType(), mode = MSGraphSignInViewModel.Mode.SignIn(this)))
        } else {
            // A missing email extra is replaced by an empty string, so LogOut always gets a
            // non-null value.
            val email = intent.getStringExtra(EMAIL) ?: ""
            viewModel.onEvent(MSGraphSignInViewModel.Event.Init(type = getCloudType(), mode = MSGraphSignInViewModel.Mode.LogOut(email)))
        }
    }

    private fun getCloudType(): MSGraphSignInViewModel.Type =
        intent.getBooleanExtra(IS_SHAREPOINT, false).let {
            if (it) MSGraphSignInViewModel.Type.SHARE_POINT
            else MSGraphSignInViewModel.Type.ONE_DRIVE
        }

    private fun setupObservers() = viewModel.actionLiveData.observe(this) { onActionReceived(it) }

    private fun onActionReceived(action: MSGraphSignInViewModel.Action) {
        when (action) {
            is MSGraphSignInViewModel.Action.Finish -> handleFinish(action)
            is MSGraphSignInViewModel.Action.LogOut -> startLogOutFlow(action.email)
        }
    }

    private fun handleFinish(action: MSGraphSignInViewModel.Action.Finish) {
        // finishWithError is nullable, and comparing with true treats null the same as false.
        if (action.finishWithError == true) {
            Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show()
        }
        finishWithDelay()
    }

    private fun startLogOutFlow(email: String) {
    }

    private fun finishWithDelay() {
        // The progress bar stays visible for the two-second wait before finish().
        binding.progressBar.visibility = View.VISIBLE
        Thread {
            Thread.sleep(2000)
            finish()
        }.start()
    }

}
