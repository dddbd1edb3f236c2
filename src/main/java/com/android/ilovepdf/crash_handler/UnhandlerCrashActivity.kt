/*
 * Shows the crash screen started by CrashHandler and hands the crash data to a Koin-provided view
 * model for logging. The screen first reads the full Throwable from the intent, then falls back to
 * the stack-trace array. Its only button restarts the app from the splash screen.
 */
package com.android.ilovepdf.crash_handler

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.android.ilovepdf.databinding.ActivityUnhandlerCrashBinding
import com.android.ilovepdf.ui.activity.BaseActivity
import com.android.ilovepdf.ui.activity.SplashScreenActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class UnhandlerCrashActivity : BaseActivity() {

    private lateinit var binding: ActivityUnhandlerCrashBinding
    private val viewModel: UnhandlerCrashActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUnhandlerCrashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and later use the typed getSerializableExtra; older versions cast the untyped
        // result, which yields null on a type mismatch.
        val exception = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("Exception", Throwable::class.java)
        } else {
            intent.getSerializableExtra("Exception") as? Throwable
        }
        // A null exception means CrashHandler could only send the stack trace under
        // "ExceptionTooLong", or sent nothing at all.
        if (exception == null) {
            val exceptionTooLong = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "ExceptionTooLong",
                    Array<Any>::class.java
                )
            } else {
                intent.getSerializableExtra("ExceptionTooLong") as? Array<Any>
            }
            initLogger(null, exceptionTooLong)
        } else initLogger(exception)
        setupViews()
    }

    private fun setupViews() {
        binding.restartButton.setOnClickListener {
            val intent = Intent(Intent(this, SplashScreenActivity::class.java))
            // CLEAR_TASK with NEW_TASK drops this crash screen and any older activities, so the
            // app restarts cleanly from the splash screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    private fun initLogger(exception: Throwable?, exceptionTooLong: Array<Any>? = null) {
        // getExternalFilesDir can return null, for example when shared storage is unavailable, so
        // the internal files dir is used instead.
        val pathFile = applicationContext.getExternalFilesDir(null)?.path ?: filesDir.path
        // If both arguments are null, neither branch runs and no log is written.
        exception?.let {
            viewModel.initLogger(pathFile, exception)
        } ?: exceptionTooLong?.let {
            viewModel.initLogger(pathFile, null, exceptionTooLong)
        }
    }
}
