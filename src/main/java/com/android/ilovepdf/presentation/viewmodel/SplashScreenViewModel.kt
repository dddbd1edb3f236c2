/*
 * Declares the splash screen's view model contract: it publishes the start mode and an info flag
 * as LiveData, and takes logger setup and an intent to inspect.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

abstract class SplashScreenViewModel : ViewModel() {
    abstract fun init()
    abstract val initModeLiveData: LiveData<InitMode>
    abstract fun initLogger(logFilePath: String)
    abstract fun checkForPendingIntent(intent: Intent)
    abstract val infoLiveData: LiveData<Boolean>
    sealed class InitMode {
        data object DefaultMode : InitMode()
        // Only this start mode carries data, a Uri.
        data class CompanionScanner(val uri: Uri) : InitMode()
    }
}
