/*
 * Hosts the login flow in Compose. On creation it draws edge to edge, initializes the
 * Koin-injected login view model and starts Facebook app-event logging. It then renders
 * LoginNavHost inside the app theme on a full-size primary surface. The nav host receives both the
 * view model and a nav controller that survives recomposition.
 */
package com.android.ilovepdf.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.navigation.compose.rememberNavController
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.navigation.LoginNavHost
import com.android.ilovepdf.utils.ensureFacebookSdkInitialized
import com.facebook.appevents.AppEventsLogger
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity() {

    private val viewModel: LogInViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false lets content draw behind the system bars, so the Compose tree must handle
        // insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        viewModel.init()

        ensureFacebookSdkInitialized(applicationContext)
        AppEventsLogger.activateApp(application)

        setContent {
            val navController = rememberNavController()
            ILovePDFTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = ILovePDFColors.current.surface.primary
                ) {
                    LoginNavHost(viewModel, navController)
                }
            }
        }
    }
}
