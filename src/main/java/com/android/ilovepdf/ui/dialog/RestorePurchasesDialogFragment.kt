/*
 * Shows a dialog that restores store purchases. It observes the view model's actions, then calls
 * init after a short delay. A Connected action starts the restore, and each result hides the
 * progress indicator and either shows a message or opens SubscriptionDoneActivity. The dialog
 * takes 50 percent of the screen width on tablets and 90 percent otherwise.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.DialogRestorePurchasesBinding
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.presentation.viewmodel.PurchasesViewModel
import com.android.ilovepdf.ui.activity.SubscriptionDoneActivity
import com.android.ilovepdf.utils.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RestorePurchasesDialogFragment : DialogFragment() {
    private lateinit var binding: DialogRestorePurchasesBinding
    private val viewModel: PurchasesViewModel by viewModel()
    private val analyticsSender: AnalyticsSender by inject()

    override fun onStart() {
        super.onStart()
        val percent = if (ResourceUtils.isTablet(requireContext())) 50 else 90
        setWidthPercent(percent)
        // Clears the window background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The handlers below all use this lateinit binding, so they must not run before this
        // assignment.
        binding = DialogRestorePurchasesBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeActions()

        // Wait briefly, then initialize the view model on the main thread
        GlobalScope.launch {
            // The 500 ms wait runs on the IO dispatcher, so it does not hold the main thread.
            withContext(Dispatchers.IO) {
                delay(500)
            }

            withContext(Dispatchers.Main) {
                viewModel.init()
            }
        }
    }

    private fun observeActions() {
        // The fragment itself is the lifecycle owner, so actions are delivered only while the
        // fragment is at least started.
        viewModel.actionsLiveData.observe(this) {
            when (it) {
                // Connected changes nothing on screen; it only starts the restore, whose outcome
                // arrives later as another action.
                PurchasesViewModel.Actions.Connected -> viewModel.restorePurchases()
                PurchasesViewModel.Actions.Disconnected -> onDisconnected()
                PurchasesViewModel.Actions.NothingToRestore -> onNothingToRestore()
                PurchasesViewModel.Actions.PurchasesRestored -> onPurchasesRestored()
                PurchasesViewModel.Actions.OnError -> onError()
                is PurchasesViewModel.Actions.OpenBuyFlow -> {
                    // do nothing
                }
                else -> Unit
            }
        }
    }

    private fun onDisconnected() {
        binding.progress.visibility = View.GONE
        binding.description.text = getString(R.string.store_disconnected)
    }

    private fun onNothingToRestore() {
        binding.progress.visibility = View.GONE
        binding.description.text = getString(R.string.nothing_to_restore)
    }

    private fun onPurchasesRestored() {
        binding.progress.visibility = View.GONE
        // Only the progress indicator is hidden here; the dialog is not dismissed and its
        // description text is unchanged.
        startActivity(Intent(requireContext(), SubscriptionDoneActivity::class.java))
    }

    private fun onError() {
        binding.progress.visibility = View.GONE
        binding.description.text = getString(R.string.error_restoring_purchases)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning from SubscriptionDoneActivity sends the screen
        // event again.
        analyticsSender.sendScreenEvent(AnalyticsSender.Screens.RestorePurchasesDialog)
    }
}
