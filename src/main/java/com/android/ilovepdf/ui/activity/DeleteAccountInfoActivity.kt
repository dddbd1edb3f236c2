/*
 * Shows the account-deletion info screen in Compose, inside the app theme and drawn edge to edge.
 * The screen gets two callbacks. The back callback closes this activity. The other runs when the
 * request-sent dialog closes and restarts the app through MainActivity with a cleared stack. The
 * Koin view model is passed straight to the screen.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.presentation.viewmodel.DeleteAccountInfoViewModel
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.screens.DeleteAccountInfoScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteAccountInfoActivity : BaseActivity() {

    private val viewModel: DeleteAccountInfoViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing false lets content draw behind the system bars, so the Compose screen has to
        // handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)


        setContent {
            ILovePDFTheme {

                // Keying remember on the activity gives the screen the same callback reference
                // across recompositions.
                val onRestartApp = remember(this@DeleteAccountInfoActivity) {
                    this@DeleteAccountInfoActivity::restartApp
                }
                val onGoBack = remember(this@DeleteAccountInfoActivity) {
                    { finish() }
                }

                DeleteAccountInfoScreen(
                    onBackPressed = onGoBack,
                    onRequestSentDialogClosed = onRestartApp,
                    viewModel = viewModel
                )
            }
        }

    }

    private fun restartApp() {
        val intent = MainActivity.getIntentCleaningStack(this)
        startActivity(intent)
        // The intent clears the stack, and finishing here keeps this activity from lingering after
        // the restart.
        finish()
    }

    companion object {
        fun getIntent(context: Context) =
            Intent(context, DeleteAccountInfoActivity::class.java)
    }
}
