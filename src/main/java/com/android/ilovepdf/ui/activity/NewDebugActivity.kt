/*
 * Hosts the Compose debug screen, which re-renders from the view model's state and sends each user
 * action back through a small handler. Most handlers only forward to a matching view model method,
 * so changes such as URL selection, dialogs or resets return through the collected state rather
 * than being applied here. Opening the log file starts another activity, and back closes this one.
 */
package com.android.ilovepdf.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.android.ilovepdf.presentation.models.BaseUrlModel
import com.android.ilovepdf.presentation.viewmodel.NewDebugViewModel
import com.android.ilovepdf.ui.screens.DebugScreen
import com.android.ilovepdf.utils.AppStoreInstaller
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewDebugActivity : AppCompatActivity() {

    /**
     * Resolved lazily by Koin and scoped to the activity, so its state survives configuration
     * changes such as rotation.
     */
    private val viewModel: NewDebugViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Delegated read, so each new value the view model emits recomposes the screen with
            // it.
            val state by viewModel.viewStateLiveData.collectAsState()

            // Callbacks are passed as method references, so the composable holds no logic of its
            // own.
            DebugScreen(
                viewState = state,
                onUrlSelected = this::onUrlSelected,
                onAddUrl = this::onAddUrlPressed,
                onUrlDeleted = this::onDeleteUrl,
                onDismissDialog = this::onDismissDialog,
                onUrlAdded = this::onUrlAdded,
                onStoreSelected = this::onStoreSelected,
                onOpenLogFile = this::openLogFile,
                onBackPressed = this::finish,
                onResetNPSPressed = this::onNPSReset,
                onResetTooltipsPressed = this::onResetTooltipsPressed
            )
        }
    }

    private fun onUrlSelected(baseUrlModel: BaseUrlModel) {
        viewModel.onBaseUrlPressed(baseUrlModel)
    }

    private fun onAddUrlPressed() {
        viewModel.onAddBaseUrlPressed()
    }

    private fun onDeleteUrl(baseUrlModel: BaseUrlModel) {
        viewModel.onBaseUrlDeletePressed(baseUrlModel)
    }

    private fun onUrlAdded(url: String) {
        viewModel.onBaseUrlAdded(url)
    }

    private fun onDismissDialog() {
        viewModel.onDismissDialog()
    }

    private fun onStoreSelected(store: AppStoreInstaller) {
        viewModel.onStoreSelected(store)
    }

    private fun onResetTooltipsPressed() {
        viewModel.onResetTooltips()
    }

    private fun openLogFile() {
        val intent = Intent(this, TxtReaderActivity::class.java)
        // The path points at Logs/logs.txt inside the app-specific external files directory.
        intent.putExtra("PATH", applicationContext.getExternalFilesDir(null)!!.path + "/Logs/logs.txt")
        intent.putExtra("FILE_NAME", "logs.txt")
        intent.putExtra("SCROLL_DOWN", true)
        startActivity(intent)
    }

    private fun onBack() {
        finish()
    }

    private fun onNPSReset(){
        viewModel.onResetNPSPressed()
    }
}
