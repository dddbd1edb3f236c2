/*
 * Shows a confirmation screen after a subscription, revealing its layout only once the user flow
 * emits. Tapping the button clears MemoryHome and sends a subscription-done broadcast. Depending
 * on an intent extra, the screen then either just closes or opens MainActivity on a cleared stack.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.landing.MemoryHome
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivitySubscriptionDoneBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class SubscriptionDoneActivity : AppCompatActivity(), KoinComponent {

    private val getUserUseCase: GetUserUseCase by inject()

    private lateinit var binding: ActivitySubscriptionDoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated here, but setContentView waits until loadUser gets a user.
        binding = ActivitySubscriptionDoneBinding.inflate(layoutInflater)

        loadUser()
    }

    private fun setupView() {
        setContentView(binding.root)

        binding.includeNextButton.text.text = getString(R.string.lets_go)
        binding.includeNextButton.container.setOnClickListener {
            MemoryHome.clear()
            handleNext()
        }
    }

    // The view is only shown once the user has been loaded.
    private fun loadUser() {
        GlobalScope.launch(Dispatchers.IO) {
            // Every value the flow emits calls setupView again on the main thread, which re-sets
            // the content and the click listener; the emitted user itself is not read.
            getUserUseCase.execute().collect {
                launch(Dispatchers.Main) { setupView() }
            }
        }
    }

    private fun handleNext() {
        // True closes this screen and returns to whatever is below it, false or missing replaces
        // the stack with MainActivity.
        if (intent.getBooleanExtra(SHOULD_GO_BACK, false)) {
            sendBroadcast()
            finish()
            return
        }
        sendBroadcast()
        startActivity(MainActivity.getIntentCleaningStack(this@SubscriptionDoneActivity))
        finish()
    }

    private fun sendBroadcast() {
        Intent(SUBSCRIPTION_DONE_BROADCAST).apply {
            // Setting the package limits delivery to receivers inside this app.
            `package` = packageName
            sendBroadcast(this)
        }
    }

    companion object {
        const val SUBSCRIPTION_DONE_BROADCAST = "com.solsatro.subscription_done"
        private const val SHOULD_GO_BACK = "SHOULD_GO_BACK"
        /**
         * shouldGoBack defaults to false, so callers that omit it end up on MainActivity.
         */
        fun getIntent(context: Context, shouldGoBack: Boolean = false): Intent {
            return Intent(context, SubscriptionDoneActivity::class.java).apply {
                putExtra(SHOULD_GO_BACK, shouldGoBack)
            }
        }
    }
}
