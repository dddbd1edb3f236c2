/*
 * Base Compose activity that owns a main-thread coroutine scope for its lifetime and offers one
 * call that sets up edge-to-edge system bars and themed content.
 */
package com.android.ilovepdf.ui.activity

import android.content.res.Configuration
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class BaseComposeActivity : ComponentActivity(), CoroutineScope by MainScope() {

    fun setBasicContent(content: @Composable () -> Unit) {
        // The night bits of uiMode pick the bar style; all scrims are transparent, so content
        // draws behind the status and navigation bars.
        val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isDarkMode = uiMode == Configuration.UI_MODE_NIGHT_YES
        val style = if (isDarkMode) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        enableEdgeToEdge(statusBarStyle = style, navigationBarStyle = style)
        setContent {
           ILovePDFTheme {
                content.invoke()
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the MainScope before super stops coroutines launched from this activity once
        // it is destroyed.
        cancel()
        super.onDestroy()
    }
}
