/*
 * Shows a folder's contents in a list and lets the user either choose a destination folder or pick
 * documents, depending on a mode read from the fragment arguments. The companion factories fill
 * those arguments; onCreateView reads them and starts the files view model, whose results fill the
 * adapter. Clicks on folders go to the host through FileCallback. Document selections go to an
 * activity-scoped shared view model, so other screens of the same activity see the same selection.
 */
package com.android.ilovepdf.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentFileSelectionBinding
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.FileSelectionSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.FileSelectionViewModel
import com.android.ilovepdf.ui.adapter.FilesAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The host must implement FileCallback, either as the parent fragment or as the activity.
 */
class FileSelectionFragment : Fragment(R.layout.fragment_file_selection), ItemListener<File> {

    /**
     * Set only in onViewCreated, so code that runs before then must not rely on it.
     */
    private var binding: FragmentFileSelectionBinding? = null
    private val filesViewModel: FileSelectionViewModel by viewModel()
    /**
     * Scoped to the activity, so the selected documents outlive this fragment when the user
     * navigates between folders.
     */
    private val sharedViewModel: FileSelectionSharedViewModel by activityViewModel()

    /**
     * Paths passed to initForChoosingDestination; read only in destination mode.
     */
    private var excluded: List<String> = emptyList()
    private var extensions: List<String> = emptyList()
    private var selectionType = 0
    private var currentPath: String? = null
    private var fileCallback: FileCallback? = null
    /**
     * Created in onViewCreated only when a path argument exists.
     */
    private lateinit var adapter: FilesAdapter

    private var isMultipleSelection: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The unchecked cast throws a ClassCastException if the chosen host does not implement
        // FileCallback.
        fileCallback = if (parentFragment != null) parentFragment as FileCallback else activity as FileCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments must be read first, because the next two steps branch on selectionType and
        // use currentPath.
        setupArgs()
        initObservers()
        initViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFileSelectionBinding.bind(view)
        // Without a path, the host is not told of a path change and the list is never built.
        if (currentPath == null) return

        fileCallback?.onPathChanged(currentPath!!)
        initViews()
    }

    private fun setupArgs() {
        arguments?.let {
            selectionType = it.getInt(TYPE)
            excluded = it.getStringArrayList(EXCLUDED)?.toList() ?: emptyList()
            extensions = it.getStringArrayList(EXTENSIONS)?.toList() ?: emptyList()
            currentPath = it.getString(PATH)
        }
    }

    private fun initViews() {
        setupRecycler()
    }

    private fun setupRecycler() {
        setupAdapter()
        binding!!.filesRecycler.apply {
            layoutManager = LinearLayoutManager(this@FileSelectionFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@FileSelectionFragment.adapter
        }
    }

    private fun setupAdapter() {
        // Destination mode keeps the adapter's default selection mode. Picking mode passes
        // selectionModeType = 1.
        adapter = if (selectionType == CHOOSE_DESTINATION_TYPE) {
            FilesAdapter(this, showMore = false)
        } else {
            FilesAdapter(this, showMore = false, selectionModeType = 1)
        }
    }

    override fun onItemClickListenerWithTransition(item: File, view: View) {
        // Clicks with an unknown mode are ignored.
        when (selectionType) {
            CHOOSE_DESTINATION_TYPE -> fileDestinationClick(item as FileModel)
            PICKING_FILE_TYPE -> docSelectionClick(item as FileModel)
            else -> return
        }
    }

    private fun fileDestinationClick(item: FileModel) {
        // Files are not valid destinations, so only folders are reported.
        if (item.type == FileType.FOLDER) fileCallback?.onFolderSelected(item.path)
    }

    private fun docSelectionClick(item: FileModel) {
        // Documents become selected in place. Any other type, such as a folder, opens that path
        // through the host.
        if (item.type == FileType.DOC) {
            adapter.selectItem(item)
            sharedViewModel.onSelectDoc(item)
        } else {
            fileCallback?.onFolderSelected(item.path)
        }
    }

    override fun onItemSelected(item: File) {
        item as FileModel

        adapter.selectItem(item)

        // Routes the selection to onSelectDoc or onSingleSelectDoc depending on the flag. Nothing
        // shown here sets the flag, so it stays false.
        if (isMultipleSelection) {
            sharedViewModel.onSelectDoc(item)
        } else {
            sharedViewModel.onSingleSelectDoc(item)
        }
    }

    override fun onItemDeselected(item: File) {
        item as FileModel
        adapter.deselectItem(item)
        sharedViewModel.onRemoveDoc(item)
    }

    private fun initObservers() {
        // Success fills the list. Any other result shows a generic error snackbar and leaves the
        // list unchanged.
        filesViewModel.filesLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is ResultModel.Success -> setupItems(it.data)
                else -> {
                    SnackbarFeedback.showFeedbackByResId(
                        requireContext(),
                        binding?.root!!,
                        R.string.generic_error
                    )
                }
            }
        }
        // Keeps the list in sync when another screen removes a document from the shared selection.
        sharedViewModel.getRemovedFileLiveData().observe(viewLifecycleOwner) { adapter.deselectItem(it) }
    }

    private fun setupItems(files: List<File>) {
        when (selectionType) {
            CHOOSE_DESTINATION_TYPE -> adapter.setupItems(files)
            PICKING_FILE_TYPE -> setupItemsForPicking(files)
            else -> return
        }
    }

    private fun setupItemsForPicking(files: List<File>) {
        // Restores earlier picks across folders. For example, if "/a/x.pdf" is in the shared
        // selection and this listing holds a FileModel with that path, that item's selected flag
        // is set to true before the list reaches the adapter.
        sharedViewModel.getSelectedFilesLiveData().value?.forEach {
            // Only FileModel items can match. The first item with an equal path wins.
            val file = files.firstOrNull { file -> file is FileModel && file.path == it.path } as? FileModel
            file?.selected = true
        }

        adapter.setupItemsForSelection(files, isMultipleSelection)
    }

    private fun initViewModel() {
        when (selectionType) {
            CHOOSE_DESTINATION_TYPE -> filesViewModel.initForChoosingDestination(
                currentPath!!, excluded)
            PICKING_FILE_TYPE -> filesViewModel.initForPickingFiles(
                currentPath!!, extensions, addCloudFiles = arguments?.getBoolean(ADD_CLOUD_STORAGE) ?: true)
        }
    }

    interface FileCallback {
        fun onPathChanged(path: String)
        fun onFolderSelected(path: String)
    }

    companion object {
        private const val EXTENSIONS = "EXTENSIONS"
        /**
         * The key string differs from the constant's name, but both factories and setupArgs use
         * the constant, so the two stay consistent.
         */
        private const val EXCLUDED = "SELECTED_FILES"
        private const val CHOOSE_DESTINATION_TYPE = 1
        private const val PICKING_FILE_TYPE = 2 // Pick File
        private const val PATH = "PATH"
        private const val TYPE = "TYPE"
        private const val ADD_CLOUD_STORAGE = "ADD_CLOUD_STORAGE"

        fun getInstanceForChoosingDestination(path: String, selectedFiles: List<String>) =
            FileSelectionFragment().apply {
                arguments = Bundle().apply {
                    putInt(TYPE, CHOOSE_DESTINATION_TYPE)
                    putString(PATH, path)
                    putStringArrayList(EXCLUDED, ArrayList(selectedFiles))
                }
            }

        fun getInstanceForPickingFile(path: String, excludedExtensions: List<String>, addCloudStorage : Boolean) = FileSelectionFragment().apply {
            arguments = Bundle().apply {
                putInt(TYPE, PICKING_FILE_TYPE)
                putString(PATH, path)
                // The list the caller names excludedExtensions is stored under EXTENSIONS and
                // passed to initForPickingFiles as the extensions list.
                putStringArrayList(EXTENSIONS, ArrayList(excludedExtensions))
                putBoolean(ADD_CLOUD_STORAGE, addCloudStorage)
            }
        }
    }
}
