/*
 * Shows settings through a Compose view and turns actions from SettingsViewModel into effects.
 * Action collection starts in onViewCreated and runs only while the view is at least STARTED, and
 * onResume calls init on the view model each time the screen returns. A dark-mode action starts a
 * transition activity and finishes the current one, while the Wi-Fi prompt action is saved to
 * UIPreferences. Both paths then write a log entry through the view model.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModel
import com.android.ilovepdf.ui.activity.ChangePreferencesTransitionActivity
import com.android.ilovepdf.ui.preferences.UIPreferences
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseFragment() {

    internal val viewModel: SettingsViewModel by viewModel()
    private val uiPreferences: UIPreferences by inject()

    override val analyticsScreen: AnalyticsSender.Screens.Settings
        get() = AnalyticsSender.Screens.Settings

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SettingsView().RenderScreen()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle, and repeatOnLifecycle cancels it when the view
        // drops below STARTED and restarts it when the view comes back.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.action.collect { action ->
                    when (action) {
                        is SettingsViewModel.Action.NavigateToRestorePurchases -> {
                            // Not handled by this screen
                        }
                        is SettingsViewModel.Action.ChangeDarkMode -> {
                            setupDarkModeContainer(action.isDarkMode)
                        }
                        is SettingsViewModel.Action.UpdateAskWhenNotConnectedToWiFi -> {
                            setupAskWhenNotConnectedToWiFiContainer(action.askWhenNotWifi)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.init()
    }

    /**
     * A true value passes DARK_MODE_YES and false passes DARK_MODE_NO to the transition activity.
     * Finishing the current activity afterwards means it is not left beneath the transition
     * activity.
     */
    internal fun setupDarkModeContainer(isChecked: Boolean) {
        if (isChecked) {
            startActivity(ChangePreferencesTransitionActivity.getIntentForChangingMode(requireContext(), "DARK_MODE_YES"))
        } else {
            startActivity(ChangePreferencesTransitionActivity.getIntentForChangingMode(requireContext(), "DARK_MODE_NO"))
        }
        requireActivity().finish()
        viewModel.writeLog("Dark mode")
    }

    /**
     * Saves the choice straight into UIPreferences, with no activity restart.
     */
    internal fun setupAskWhenNotConnectedToWiFiContainer(shouldAsk: Boolean) {
        uiPreferences.setAskWhenNotConnectedToWiFi(shouldAsk)
        viewModel.writeLog("Ask before using mobile data")
    }
}
