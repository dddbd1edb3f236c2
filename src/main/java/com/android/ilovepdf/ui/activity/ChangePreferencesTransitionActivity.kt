/*
 * Shows a transition screen while a dark-mode or language change is applied, then opens
 * MainActivity. The preference kind and value come from intent extras built by the companion
 * factories. The processing flag survives recreation through the saved state: a fresh start
 * applies the change, and a restored start only schedules the hand-off. The delayed finish runs as
 * a stored Job that onDestroy cancels.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.android.domain.usecases.landing.MemoryHome
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.utils.ContextUtilsImpl
import com.android.ilovepdf.utils.LanguageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class ChangePreferencesTransitionActivity : AppCompatActivity() {

    private val uiPreferences: UIPreferences by inject()

    /**
     * Set once a change has started, so a recreated instance does not apply it a second time.
     */
    private var processing = false

    private var finishJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_preferences_transition)
        processing = savedInstanceState?.getBoolean("processing") ?: false

        // Back navigation is ignored while the preference change is applied
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })

        // A restored instance skips the change and reaches MainActivity after 1500 ms instead.
        if (!processing)
            changePreferences()
        else
            finishActivityWithDelay(1500)

        // Runs on every creation, restored ones included.
        MemoryHome.clear()
    }

    private fun changePreferences() {
        // An absent or unknown preference matches neither branch, so nothing is applied and no
        // finish is scheduled.
        when (intent.getStringExtra(PREFERENCE)) {
            DARK_MODE_PREFERENCE -> setupDarkMode()
            LANGUAGE_PREFERENCE -> setupLanguage()
        }
    }

    /**
     * This path schedules no finish itself; the MainActivity hand-off happens only through the
     * restored-instance branch in onCreate.
     */
    private fun setupDarkMode() {
        processing = true
        val value = intent.getStringExtra(DARK_MODE)
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                delay(1000)
            }
            withContext(Dispatchers.Main) {
                // A DARK_MODE value other than the two constants leaves the mode unchanged.
                when (value) {
                    DARK_MODE_YES -> uiPreferences.setToDarkMode()
                    DARK_MODE_NO -> uiPreferences.setToLightMode()
                }
            }
        }
    }

    private fun setupLanguage() {
        processing = true
        // With no language extra, nothing is changed, but the activity still finishes after 2500
        // ms.
        intent.getStringExtra(SELECTED_LANGUAGE)?.let {
            uiPreferences.changeCustomLanguage(it)
            val locale = LanguageUtils.parseLocale(it)
            ContextUtilsImpl(this).updateLocale(this, locale)
        }
        finishActivityWithDelay(2500)
    }

    private fun finishActivityWithDelay(time: Long) {
        // The Job is kept so onDestroy can cancel it, so the start and finish calls never run on a
        // destroyed activity.
        finishJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                delay(time)
            }
            withContext(Dispatchers.Main) {
                this@ChangePreferencesTransitionActivity.startActivity(Intent(this@ChangePreferencesTransitionActivity, MainActivity::class.java))
                this@ChangePreferencesTransitionActivity.finish()
            }
        }
    }

    override fun onDestroy() {
        finishJob?.cancel()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Drops everything the superclass saved, so only the processing flag is carried into the
        // next onCreate.
        outState.clear()
        outState.putBoolean("processing", processing)
    }

    companion object {
        private const val PREFERENCE = "PREFERENCE"
        private const val DARK_MODE_PREFERENCE = "DARK_MODE_PREFERENCE"
        private const val LANGUAGE_PREFERENCE = "LANGUAGE_PREFERENCE"
        private const val DARK_MODE = "DARK_MODE"
        private const val SELECTED_LANGUAGE = "SELECTED_LANGUAGE"
        const val DARK_MODE_YES = "DARK_MODE_YES"
        const val DARK_MODE_NO = "DARK_MODE_NO"

        /**
         * darkMode should be DARK_MODE_YES or DARK_MODE_NO; any other string leaves the mode as it
         * is.
         */
        fun getIntentForChangingMode(context: Context, darkMode: String): Intent {
            val intent = Intent(context, ChangePreferencesTransitionActivity::class.java)
            intent.putExtra(PREFERENCE, DARK_MODE_PREFERENCE)
            intent.putExtra(DARK_MODE, darkMode)
            return intent
        }

        fun getIntentForChangingLanguage(context: Context, selectedLanguage: String): Intent {
            val intent = Intent(context, ChangePreferencesTransitionActivity::class.java)
            intent.putExtra(PREFERENCE, LANGUAGE_PREFERENCE)
            intent.putExtra(SELECTED_LANGUAGE, selectedLanguage)
            return intent
        }
    }

}
