/*
 * Shows one scanned page in one of two modes, chosen by an integer intent extra: right after a
 * picture is taken, or for viewing. On first creation it hands the page to the view model and
 * installs a navigation host whose graph depends on the mode. After recreation both steps are
 * skipped, so the existing fragment and view model stay in use. In after-picture mode, a back
 * press on the border detection step opens a confirmation dialog, and accepting it asks the view
 * model to cancel page processing.
 */
package com.android.ilovepdf.ui.activity.scanner.enhancement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityPageEnhancementBinding
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.scanner.PageEnhancementViewModel
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class PageEnhancementActivity : AppCompatActivity(),
    AnimatedConfirmationDialogFragment.ConfirmationDialogListener {
    private lateinit var binding: ActivityPageEnhancementBinding
    private val viewModel: PageEnhancementViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPageEnhancementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the existing nav host, so repeating these
        // steps would set up the view model again and stack a second host.
        if (savedInstanceState == null) {
            initViewModel()
            setupNavigationHost()
        }
    }

    private fun setupNavigationHost() {
        val navHostFragment = NavHostFragment.create(getNavHostId())
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container, navHostFragment
            )
            .setPrimaryNavigationFragment(
                navHostFragment
            )
            .commit()
    }

    private fun getNavHostId(): Int {
        // A missing MODE extra defaults to viewing, so only an explicit MODE_AFTER_TAKE_PICTURE
        // selects the enhancement graph.
        return if (intent.getIntExtra(MODE, MODE_FOR_VIEWING) == MODE_AFTER_TAKE_PICTURE) {
            R.navigation.page_enhancement_nav_graph
        } else {
            R.navigation.scanner_page_viewer_nav_graph
        }
    }

    private fun initViewModel() {
        if (intent.getIntExtra(MODE, MODE_FOR_VIEWING) == MODE_AFTER_TAKE_PICTURE) {
            // The PAGE extra is required in both modes; if it is absent, the !! throws during
            // onCreate.
            viewModel.initAfterTakePicture(intent.getParcelableExtra<Parcelable>(PAGE)!! as ScannerPage)
        } else {
            viewModel.initViewer(intent.getParcelableExtra<Parcelable>(PAGE)!! as ScannerPage)
        }
    }


    override fun onBackPressed() {
        if (shouldShowCancelDialog()) {
            showCancelDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun shouldShowCancelDialog(): Boolean {
        if (intent.getIntExtra(MODE, MODE_FOR_VIEWING) == MODE_AFTER_TAKE_PICTURE) {
            val navController = findNavController(R.id.container)
            val currentDestination = navController.currentDestination
            // Only the border detection destination asks for confirmation; any other destination,
            // or viewing mode, goes back normally.
            if (currentDestination != null && currentDestination.id == R.id.borderDetectionFragment) {
                return true
            }
        }
        return false
    }

    private fun showCancelDialog() {
        AnimatedConfirmationDialogFragment.getInstance(
            R.raw.info,
            R.string.cancel_scanner_page_title,
            R.string.cancel_scanner_page_message
        ).show(supportFragmentManager, "DISCARD_DIALOG")
    }

    override fun onCancelPressed() {
        //do nothing
    }

    override fun onAcceptPressed() {
        viewModel.cancelPageProcess()
    }

    companion object {
        private const val MODE_AFTER_TAKE_PICTURE = 1
        private const val MODE_FOR_VIEWING = 2
        private const val MODE = "MODE"
        private const val PATH = "PATH"
        private const val PAGE = "PAGE"
        fun getIntentAfterTakePicture(
            context: Context,
            page: ScannerPage
        ): Intent {
            return Intent(context, PageEnhancementActivity::class.java)
                .apply {
                    putExtra(MODE, MODE_AFTER_TAKE_PICTURE)
                    // The cast picks the Parcelable overload of putExtra, so the page can be read
                    // back with getParcelableExtra.
                    putExtra(PAGE, page as Parcelable)
                }
        }

        fun getIntentForViewing(context: Context, page: ScannerPage): Intent {
            return Intent(context, PageEnhancementActivity::class.java)
                .apply {
                    putExtra(MODE, MODE_FOR_VIEWING)
                    putExtra(PAGE, page as Parcelable)
                }
        }
    }
}
