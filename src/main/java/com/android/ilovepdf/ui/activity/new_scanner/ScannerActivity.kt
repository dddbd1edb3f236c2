/*
 * Hosts the new scanner flow in a navigation host whose start arguments come from the launching
 * intent, built only once the PDF SDK is initialized. onCreate hands saved state to super only
 * when the SDK is already up; otherwise the state is dropped and the flow starts over. The graph
 * is set up only when no state was kept, since restored fragments return through the fragment
 * manager. If initialization fails, an error toast is shown and the activity finishes.
 */
package com.android.ilovepdf.ui.activity.new_scanner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityNewScannerBinding
import com.android.ilovepdf.ui.activity.BaseActivity
import com.android.ilovepdf.ui.fragment.new_scanner.ScannerCameraFragmentArgs
import com.android.ilovepdf.utils.PdfSdkInitializer
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ScannerActivity : BaseActivity() {
    private lateinit var binding: ActivityNewScannerBinding

    private val pdfSdkInitializer by inject<PdfSdkInitializer>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dropping the bundle keeps super.onCreate from restoring scanner fragments before the SDK
        // is ready.
        val restorableState = getRestorableState(savedInstanceState)
        super.onCreate(restorableState)

        binding = ActivityNewScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Null covers both a fresh launch and discarded state, so in either case the graph must be
        // built here.
        if (restorableState == null) {
            setupNavGraphWhenPdfSdkIsReady()
        }
    }

    // Saved state is only restored when the PDF SDK is already initialized.
    private fun getRestorableState(savedInstanceState: Bundle?): Bundle? = when {
        savedInstanceState == null -> null
        pdfSdkInitializer.isInitialized() -> savedInstanceState
        else -> null
    }

    private fun setupNavGraphWhenPdfSdkIsReady() {
        if (pdfSdkInitializer.isInitialized()) {
            setupNavGraph()
        } else {
            // Runs in lifecycleScope, so the wait is cancelled if the activity is destroyed, and
            // the follow-up work runs on the main thread.
            lifecycleScope.launch {
                val initResult = pdfSdkInitializer.ensureInitialized()
                if (initResult.isSuccess) {
                    setupNavGraph()
                } else {
                    Toast.makeText(this@ScannerActivity, R.string.generic_error, Toast.LENGTH_LONG)
                        .show()
                    // Finishing avoids leaving an empty container with no navigation host.
                    finish()
                }
            }
        }
    }

    private fun setupNavGraph() {
        // IS_NEW_DOCUMENT falls back to true when the extra is missing; missing id or path arrive
        // as null.
        val navHostFragment = NavHostFragment.create(
            R.navigation.new_scanner_nav_graph,
            ScannerCameraFragmentArgs(
                intent.getStringExtra(DOCUMENT_ID),
                intent.getStringExtra(EXTERNAL_PATH),
                intent.getBooleanExtra(IS_NEW_DOCUMENT, true)
            ).toBundle()
        )
        // Making it the primary navigation fragment lets the nav host receive system back presses.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, navHostFragment)
            .setPrimaryNavigationFragment(navHostFragment)
            .commit()
    }

    companion object {
        private const val DOCUMENT_ID = "SCANNER_DOCUMENT_ID"
        private const val EXTERNAL_PATH = "EXTERNAL_PATH"
        private const val IS_NEW_DOCUMENT = "IS_NEW_DOCUMENT"

        /**
         * Builds the intent with the extra keys that setupNavGraph reads.
         */
        fun getIntent(
            context: Context,
            documentId: String? = null,
            externalPath: String? = null,
            isNewDocument: Boolean
        ): Intent {
            return Intent(context, ScannerActivity::class.java).apply {
                putExtra(DOCUMENT_ID, documentId)
                putExtra(EXTERNAL_PATH, externalPath)
                putExtra(IS_NEW_DOCUMENT, isNewDocument)
            }
        }

    }
}
