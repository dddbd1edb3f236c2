/*
 * Shows a static error screen for the companion scanner, inflated through view binding, whose done
 * button simply finishes the activity and returns to whatever launched it.
 */
package com.android.ilovepdf.ui.activity.companion_scanner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.databinding.ActivityCompanionScannerErrorBinding

class CompanionScannerErrorActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCompanionScannerErrorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCompanionScannerErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.doneButton.setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, so nothing configures the screen.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, CompanionScannerErrorActivity::class.java)
        }
    }
}
