/*
 * Lets the user browse folders, then either choose a destination folder or pick files, and returns
 * the choice to the caller as an activity result. Callers build the launch intent with one of the
 * two companion builders. onCreate reads the mode and filters from that intent and shows the root
 * listing. Each folder tap swaps in a new FileSelectionFragment. The fragments report the folder
 * now shown through onPathChanged, and the view model's live data keeps selectedPaths current for
 * the accept button to return.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityFileSelectionBinding
import com.android.ilovepdf.presentation.viewmodel.FileSelectionSharedViewModel
import com.android.ilovepdf.ui.fragment.FileSelectionFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class FileSelectionActivity : AppCompatActivity(), FileSelectionFragment.FileCallback {

    /**
     * Bound to this activity through Koin's viewModel(); only its selected-files live data is read
     * here.
     */
    private val viewModel: FileSelectionSharedViewModel by viewModel()

    /**
     * Set to ROOT_PATH on first creation and afterwards only by onPathChanged; the accept button
     * compares it with ROOT_PATH.
     */
    private var currentPath: String? = null
    private lateinit var binding: ActivityFileSelectionBinding
    /**
     * Starts at 0 but is replaced in onCreate, which falls back to CHOOSE_DESTINATION_TYPE when
     * the TYPE extra is absent.
     */
    private var selectionType = 0
    private var excluded: List<String> = emptyList()
    private var extensions: List<String> = emptyList()
    /**
     * Mirror of the view model's selection, kept as plain paths so it can be returned directly.
     */
    private var selectedPaths: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFileSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        selectionType = intent.getIntExtra(TYPE, CHOOSE_DESTINATION_TYPE)
        excluded = intent.getStringArrayListExtra(EXCLUDED)?.toList() ?: emptyList()
        extensions = intent.getStringArrayListExtra(EXTENSIONS)?.toList() ?: emptyList()
        setupButtons()
        setupTopBar()
        setupObservers()
        // After recreation the fragment manager restores the fragments and back stack itself, so
        // adding the root again would stack a second listing.
        if (savedInstanceState == null) {
            currentPath = ROOT_PATH
            // The root is not put on the back stack, so pressing back at the root finishes the
            // activity.
            addFilesFragment(ROOT_PATH, false)
        }
    }

    private fun setupTopBar() {
        binding.topAppBar.setNavigationIcon(R.drawable.ic_back)
        binding.topAppBar.setNavigationOnClickListener {
            // Goes through the dispatcher so that the back stack pops one folder level before the
            // activity itself closes.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupObservers() {
        viewModel.getSelectedFilesLiveData().observe(this) {
            selectedPaths = it.map { pdfDocument ->
                pdfDocument.path
            }
        }
    }

    override fun onFolderSelected(path: String) {
        addFilesFragment(path, true)
    }

    override fun onPathChanged(path: String) {
        currentPath = path
        // Shows the last path segment, e.g. "/storage/emulated/0/Download" gives "Download"; a
        // path with no slash, such as "Root", gives "files".
        binding.topAppBar.title = currentPath?.substringAfterLast("/", "files")
    }

    private fun addFilesFragment(path: String, addToBackStack: Boolean) {
        // A type other than the two constants matches no branch, so no fragment is added.
        when (selectionType) {
            CHOOSE_DESTINATION_TYPE -> addFragmentForDestination(path, addToBackStack)
            PICKING_FILE_TYPE -> {
                addFragmentForPicking(path, addToBackStack)
            }
        }
    }

    private fun addFragmentForDestination(path: String, addToBackStack: Boolean) {
        val fragment: Fragment =
            FileSelectionFragment.getInstanceForChoosingDestination(path, excluded)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
            .replace(R.id.files, fragment, "selection-$path")
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(path)
        }
        fragmentTransaction.commit()
    }

    private fun addFragmentForPicking(path: String, addToBackStack: Boolean) {
        val fragment: Fragment = FileSelectionFragment.getInstanceForPickingFile(
            path,
            extensions,
            intent.getBooleanExtra(ADD_CLOUD_STORAGE, true)
        )
        val fragmentTransaction = supportFragmentManager.beginTransaction()
            .replace(R.id.files, fragment, "selection-$path")
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(path)
        }
        fragmentTransaction.commit()
    }

    private fun setupButtons() {
        binding.acceptButton.setOnClickListener {
            // Nothing can be accepted while the root listing is shown
            if (currentPath != ROOT_PATH) {
                setupResult()
            }
        }
        binding.cancelButton.setOnClickListener {
            finish()
        }
    }

    private fun setupResult() {
        when (selectionType) {
            CHOOSE_DESTINATION_TYPE -> setupDestinationResult()
            PICKING_FILE_TYPE -> setupPickingFileResult()
        }
    }

    private fun setupDestinationResult() {
        val intent = Intent()
        // The destination is the folder whose listing is on screen when accept is pressed.
        intent.putExtra(PATH_EXTRA, currentPath)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun setupPickingFileResult() {
        val intent = Intent()
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra(PATH_LIST_EXTRA, ArrayList(selectedPaths))
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Public keys: callers read results with PATH_EXTRA or PATH_LIST_EXTRA, and the builders
         * below write the launch extras.
         */
        const val PATH_EXTRA = "PATH"
        const val PATH_LIST_EXTRA = "PATH_LIST_EXTRA"
        const val EXCLUDED = "SELECTED_FILES"
        const val EXTENSIONS = "EXTENSIONS"
        const val ADD_CLOUD_STORAGE = "ADD_CLOUD_STORAGE"
        private const val TYPE = "TYPE"
        private const val CHOOSE_DESTINATION_TYPE = 1
        private const val PICKING_FILE_TYPE = 2
        /**
         * Marker compared with currentPath to block accepting while the root listing is shown.
         */
        private const val ROOT_PATH = "Root"

        /**
         * Builds the launch intent for destination mode; the excluded paths are passed to each
         * destination fragment.
         */
        fun getIntentForChoosingDestination(context: Context, excluded: List<String>): Intent {
            val intent = Intent(context, FileSelectionActivity::class.java)
            intent.putExtra(TYPE, CHOOSE_DESTINATION_TYPE)
            intent.putStringArrayListExtra(EXCLUDED, ArrayList(excluded))
            return intent
        }

        /**
         * Builds the launch intent for picking mode; only the extensions and the cloud-storage
         * flag go to the picking fragments.
         */
        fun getIntentForPickingDoc(
            context: Context,
            extensions: List<String>,
            addCloudStorage: Boolean
        ): Intent {
            val intent = Intent(context, FileSelectionActivity::class.java)
            intent.putExtra(TYPE, PICKING_FILE_TYPE)
            intent.putStringArrayListExtra(EXTENSIONS, ArrayList(extensions))
            intent.putExtra(ADD_CLOUD_STORAGE, addCloudStorage)
            return intent
        }
    }


}
