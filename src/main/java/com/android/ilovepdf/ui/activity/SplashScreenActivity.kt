/*
 * Holds the app's start until storage access is settled and the PDF SDK is ready, then sends the
 * user to the next screen. onCreate registers observers, schedules an SDK warm-up and starts the
 * permission check. API 30+ asks for all-files access in system settings. Older versions ask for
 * runtime read/write permissions, as does API 30+ when that settings screen cannot open. Both
 * paths end in continueWhenPdfSdkIsReady, which waits for the SDK and then asks the view model to
 * inspect the launch intent. initModeLiveData then either opens the companion scanner or calls
 * init, after which infoLiveData opens MainActivity.
 */
package com.android.ilovepdf.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.SplashScreenViewModel
import com.android.ilovepdf.ui.activity.companion_scanner.CompanionScannerActivity
import com.android.ilovepdf.utils.DynamicLinkManager
import com.android.ilovepdf.utils.PdfSdkInitializer
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashScreenActivity : BaseActivity() {

    companion object {
        /**
         * Request code for the all-files-access settings screen, matched again in
         * onActivityResult.
         */
        const val REQUEST_CODE_MANAGE_STORAGE = 100
    }

    private val viewModel: SplashScreenViewModel by viewModel()
    private val dynamicLinkManager: DynamicLinkManager by inject()
    private val pdfSdkInitializer: PdfSdkInitializer by inject()

    /**
     * The callback gets a map from each requested permission to whether it was granted; when no
     * denied entry can be asked for again, the flow continues even without access.
     */
    private val requestMultiplePermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        for (it in permissions) {
            // A denied permission that can still be asked for restarts the whole check, which asks
            // again. Permissions the system will no longer ask for do not hold the flow back.
            if (it.value.not() && ActivityCompat.shouldShowRequestPermissionRationale(this, it.key)) {
                checkAndRequestStoragePermissions()
                return@registerForActivityResult
            }
        }
        continueWhenPdfSdkIsReady()
        return@registerForActivityResult
    }

    /**
     * Makes the continuation run at most once, even if a permission callback and a settings return
     * both reach it.
     */
    private var continueAfterPermissionsStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before the permission check, whose continuation leads to the
        // view model's emissions.
        setupObservers()
        warmUpPdfSdkAfterFirstFrame()
        checkAndRequestStoragePermissions()
        initLogger()
    }

    private fun warmUpPdfSdkAfterFirstFrame() {
        // Posting to the decor view queues the warm-up on the main thread instead of running it
        // inside onCreate.
        window.decorView.post {
            pdfSdkInitializer.warmUp()
        }
    }

    private fun continueWhenPdfSdkIsReady() {
        if (continueAfterPermissionsStarted) return

        // The flag is set before the coroutine starts, so a second call while ensureInitialized is
        // suspended returns early.
        continueAfterPermissionsStarted = true
        lifecycleScope.launch {
            // checkIntent runs only after initialization returns; lifecycleScope cancels the
            // coroutine if the activity is destroyed first.
            pdfSdkInitializer.ensureInitialized()
            checkIntent()
        }
    }

    private fun initLogger() {
        viewModel.initLogger(getLogRootPath())
    }

    private fun getLogRootPath(): String {
        // getExternalFilesDir returns null when shared storage is unavailable, so logs then go to
        // internal storage.
        return applicationContext.getExternalFilesDir(null)?.path ?: filesDir.path
    }

    private fun checkIntent() {
        viewModel.checkForPendingIntent(intent)
    }

    private fun launchIntentAction(intent: Intent) {
        startActivity(intent)
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        finish()
    }

    private fun initViewModel() {
        viewModel.init()
    }

    private fun setupObservers() {
        val liveData = viewModel.infoLiveData
        // The emitted value is ignored; any emission opens MainActivity and closes this screen.
        liveData.observe(this) {
            startActivity(
                Intent(
                    this,
                    MainActivity::class.java
                )
            )
            finish()
        }

        val initModeLiveData = viewModel.initModeLiveData
        initModeLiveData.observe(this) {
            when (it) {
                is SplashScreenViewModel.InitMode.CompanionScanner -> launchIntentAction(
                    CompanionScannerActivity.getIntentWithUri(
                        this,
                        it.uri
                    )
                )

                SplashScreenViewModel.InitMode.DefaultMode -> initViewModel()
            }
        }
    }

    private fun checkAndRequestStoragePermissions() {
        // VERSION_CODES.R is API 30, the first level with Environment.isExternalStorageManager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            checkPostAndroid10Permissions()
        } else {
            checkPreAndroid10Permissions()
        }
    }

    private fun checkPostAndroid10Permissions() {
        // Android 11+ needs the "All files access" permission granted in system settings
        if (Environment.isExternalStorageManager().not()) {
            tryToOpenAllFilesAccessScreen()
        } else {
            continueWhenPdfSdkIsReady()
        }
    }

    private fun tryToOpenAllFilesAccessScreen() {
        try {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            // The package URI opens the settings page for this app rather than the list of all
            // apps.
            val uri = Uri.parse("package:$packageName")
            intent.data = uri
            startActivityForResult(intent, REQUEST_CODE_MANAGE_STORAGE)
        } catch (e: Exception) {
            // Some ROMs do not provide this settings screen, fall back to runtime permissions
            safeExecution {
                checkPreAndroid10Permissions()
            }
        }
    }

    private fun checkPreAndroid10Permissions() {
        val readPermissionResult = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        val writePermissionResult = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // Both permissions must be granted; otherwise both are requested together and the answer
        // arrives in requestMultiplePermissions.
        if (readPermissionResult == PackageManager.PERMISSION_GRANTED && writePermissionResult == PackageManager.PERMISSION_GRANTED) {
            continueWhenPdfSdkIsReady()
        } else {
            requestMultiplePermissions.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_MANAGE_STORAGE -> {
                // The version check is repeated because isExternalStorageManager does not exist
                // below API 30.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        // access to all files is granted
                        continueWhenPdfSdkIsReady()
                    } else {
                        // Returning without the grant re-runs the check, which opens the settings
                        // screen again.
                        checkAndRequestStoragePermissions()
                    }
                }
            }
        }
    }
}
