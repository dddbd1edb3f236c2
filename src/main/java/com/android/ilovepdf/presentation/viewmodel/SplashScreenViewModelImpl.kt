/*
 * Runs the splash screen's startup work. init launches five independent background jobs without
 * waiting for them: tool limits, remote config with external SDKs, file landing data, the billing
 * module and the scanner migration. It then signals the UI through a one-shot event. Each
 * dependency is requested from its lambda only inside the job that uses it. Separately, initLogger
 * builds the file logger configuration off the main thread, and checkForPendingIntent posts the
 * start mode derived from the launch intent.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.domain.usecases.GetToolUsesLimitUseCase
import com.android.domain.usecases.GetToolsLimitsUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.files.GetFilesLandingUseCase
import com.android.domain.usecases.scanner.MakeScannerMigrationUseCase
import com.android.domain.usecases.scanner.ShouldMakeScannerMigration
import com.android.ilovepdf.experiment.ExperimentManager
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.logger.CreateLoggerConfigManager
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.utils.DynamicLinkManager
import com.android.ilovepdf.utils.ExternalApiInitializer
import com.android.ilovepdf.utils.SettingsManager
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull

class SplashScreenViewModelImpl(
    private val experimentManager: () -> ExperimentManager,
    private val getToolsLimitsUseCase: () -> GetToolsLimitsUseCase,
    private val getToolUsesLimitUseCase: () -> GetToolUsesLimitUseCase,
    private val getFilesLandingUseCase: () -> GetFilesLandingUseCase,
    private val shouldMakeScannerMigration: () -> ShouldMakeScannerMigration,
    private val makeScannerMigrationUseCase: () -> MakeScannerMigrationUseCase,
    private val settingsManager: () -> SettingsManager,
    private val moduleUtils: () -> ModuleUtils,
    private val getUserUseCase: () -> GetUserUseCase,
    private val externalApiInitializer: () -> ExternalApiInitializer,
    private val dynamicLinkManager: () -> DynamicLinkManager,
) : SplashScreenViewModel() {
    private val _infoLiveData = SingleLiveEvent<Boolean>()
    override val infoLiveData: LiveData<Boolean> = _infoLiveData
    private val _initModeLiveData = SingleLiveEvent<SplashScreenViewModel.InitMode>()
    override val initModeLiveData: LiveData<SplashScreenViewModel.InitMode> = _initModeLiveData

    override fun init() {
        executeBackground(viewModelScope) { setupLimits() }
        executeBackground(viewModelScope) { fetchDataAndInitSDK() }
        executeBackground(viewModelScope) { getFilesLandingUseCase().execute() }
        executeBackground(viewModelScope) { initBillingManager() }
        executeBackground(viewModelScope) { makeScannerMigrationIfNecessary() }
        // Set directly on the calling thread right after the launches, so observers may receive
        // true before any of the background jobs has finished.
        _infoLiveData.value = true
    }

    override fun initLogger(logFilePath: String) {
        executeBackground(viewModelScope) {
            // The logger configuration combines the current user and the settings, and is built in
            // the background before being handed to the logger for the given file path.
            val configManager = CreateLoggerConfigManager(getUserUseCase(), settingsManager())
            configManager.createLoggerConfig(logFilePath).apply {
                ILovePDFFileLogger.init(this)
            }
        }
    }

    /**
     * Each step has its own runCatching, so a failing or timed-out remote config fetch never
     * prevents the SDK initialization, and no exception escapes this job.
     */
    private suspend fun fetchDataAndInitSDK() {
        // Remote config
        kotlin.runCatching {
            // withTimeoutOrNull cancels the fetch and yields null once 4000 ms pass; the result is
            // discarded in either case.
            withTimeoutOrNull(SPLASH_REMOTE_CONFIG_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS)) {
                experimentManager().fetchData()
            }
        }

        // External SDKs
        kotlin.runCatching {
            externalApiInitializer().initSDKs()
        }
    }

    private suspend fun setupLimits() {
        // Both flows are collected with empty bodies, so only their side effects matter; the
        // second collection starts only after the first flow completes.
        getToolUsesLimitUseCase().execute().collect { }
        getToolsLimitsUseCase().execute().collect { }
    }

    private suspend fun initBillingManager() {
        val installer = settingsManager().getAppStoreInstaller()
        moduleUtils().loadBillingModule(installer)
    }

    private suspend fun makeScannerMigrationIfNecessary() {
        // The check always runs first, and the migration runs only when it returns true.
        if (shouldMakeScannerMigration().execute()) {
            makeScannerMigrationUseCase().execute()
        }
    }

    override fun checkForPendingIntent(intent: Intent) {
        executeBackground(viewModelScope) {
            val uri = dynamicLinkManager().getCompanionUri(intent)
            // postValue is needed because this runs off the main thread; no companion URI means
            // DefaultMode, otherwise the URI is carried in CompanionScanner.
            if (uri == null) {
                _initModeLiveData.postValue(SplashScreenViewModel.InitMode.DefaultMode)
            } else {
                _initModeLiveData.postValue(SplashScreenViewModel.InitMode.CompanionScanner(uri))
            }
        }
    }

    private companion object {
        @Deprecated("Splash remote config timeout")
        const val SPLASH_REMOTE_CONFIG_TIMEOUT_MS = 4000L
    }
}
