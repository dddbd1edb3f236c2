/*
 * Lists the files of one folder so the user can pick documents, and keeps the picks in a view
 * model shared across the activity. onViewCreated reads the navigation arguments and reports the
 * path to the shared model. It then registers observers and starts loading through the settings
 * flow, which feeds the folder's files into setupItems and the adapter. Opening a folder navigates
 * to another instance of this screen with the folder's path. Cloud account clicks return as
 * actions from the folder view model and become navigation.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentFilesPickerBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.FileSelectionSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.FileSelectionViewModel
import com.android.ilovepdf.ui.adapter.FilesAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.MarginGridItemDecoration
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.SettingsManager
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialContainerTransform
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilesPickerFragment : Fragment(R.layout.fragment_files_picker), ItemListener<File> {

    private val filesViewModel: FileSelectionViewModel by viewModel()
    private val sharedViewModel: FileSelectionSharedViewModel by activityViewModel()
    private var binding: FragmentFilesPickerBinding? = null
    private lateinit var adapter: FilesAdapter
    private var currentPath : String? = null
    private val settingsManager: SettingsManager by inject()
    private val args: FilesPickerFragmentArgs by navArgs()
    /**
     * Half of the grid item margin, used as the spacing of the tablet grid decoration; it is lazy
     * because resources are only reachable once the fragment is attached.
     */
    private val recyclerMargin by lazy { resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2 }
    private val gridItemDecoration by lazy { MarginGridItemDecoration(recyclerMargin) }
    /**
     * File extensions used as the list filter, passed on unchanged to child folders; empty when
     * the argument is null.
     */
    private var extensions = emptyList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container transform is set in onCreate so it is in place before the shared-element
        // enter transition runs; it draws inside the container view and fades the outgoing
        // content.
        val transition = MaterialContainerTransform()
        transition.setContainerColor(ResourceUtils.getColor(requireContext(), R.color.background))
        transition.drawingViewId = R.id.container
        transition.fadeMode = MaterialContainerTransform.FADE_MODE_OUT
        sharedElementEnterTransition = transition
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits until the list has content; it is resumed in the files
        // observer, or at once below when there is no path.
        postponeEnterTransition()
        setupArgs()
        binding = FragmentFilesPickerBinding.bind(view)
        // The root's transition name is the path, which matches the view-to-path pair the parent
        // instance passes in openFolder.
        ViewCompat.setTransitionName(binding!!.root, args.path)
        // With no path nothing is observed, loaded or set up, and the transition starts at once.
        if(currentPath == null) {
            startPostponedEnterTransition()
            return
        }

        // The shared model learns the current path before observers and loading start.
        sharedViewModel.onPathChanged(currentPath!!)
        initObservers()
        initViewModel()
        initViews()
    }

    private fun setupArgs() {
        currentPath = args.path
        extensions = args.extensions?.toList() ?: emptyList()
    }

    private fun initViews() {
        setupRecycler()
    }

    private fun setupRecycler() {
        // Tablets get a two-column grid with margin decoration; phones get a plain list.
        when (ResourceUtils.isTablet(requireContext())) {
            true -> {
                binding!!.filesRecycler.setToTabletListFormat(2)
                binding!!.filesRecycler.addItemDecoration(gridItemDecoration)
            }
            false -> binding!!.filesRecycler.setToListFormat()
        }
        // The adapter is in the mode where only documents can be selected, and this fragment
        // receives its item callbacks.
        adapter = FilesAdapter(this, selectionModeType = FileModel.SELECTION_MODE_ONLY_DOCS, onAccountClick = ::onCloudAccountClicked)
        binding!!.filesRecycler.adapter = adapter
        binding!!.filesRecycler.itemAnimator = null
        // The list's layout direction follows the default locale, so right-to-left languages lay
        // out mirrored.
        val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        binding!!.filesRecycler.layoutDirection = if(isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    override fun onItemClickListenerWithTransition(item: File, view: View) {
        val itemModel = item as FileModel
        // Tapping a document selects it and adds it through onSelectDoc, whatever
        // multipleSelection is; any other type is opened as a folder.
        if (itemModel.type == FileType.DOC) {
            adapter.selectItem(item)
            sharedViewModel.onSelectDoc(itemModel)
        } else {
            openFolder(itemModel, view)
        }
    }

    private fun onCloudAccountClicked(account: CloudAccountModel) {
        filesViewModel.onCloudAccountClicked(account)
    }

    private fun openFolder(item: FileModel, view: View) {
        // Hold keeps this screen in place beneath the incoming container transform.
        exitTransition = Hold()
        val extras = FragmentNavigatorExtras(view to item.path)
        val direction = FilesPickerFragmentDirections.nextFolder(
            item.path,
            args.multipleSelection,
            extensions = extensions.toTypedArray()
        )
        safeExecution {
            findNavController().navigate(direction, extras)
        }
    }

    override fun onItemSelected(item: File) {
        val itemModel = item as FileModel
        adapter.selectItem(item)
        // With multipleSelection the document joins the selection; otherwise onSingleSelectDoc is
        // used.
        if (args.multipleSelection) {
            sharedViewModel.onSelectDoc(itemModel)
        } else {
            sharedViewModel.onSingleSelectDoc(itemModel)
        }
    }

    override fun onItemDeselected(item: File) {
        val itemModel = item as FileModel
        adapter.deselectItem(item)
        sharedViewModel.onRemoveDoc(itemModel)
    }

    private fun initObservers() {
        // Any result other than Success shows a generic error. In both cases the postponed
        // transition starts on the next pre-draw, so it is never left waiting.
        filesViewModel.filesLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is ResultModel.Success -> {
                    setupItems(it.data)
                }
                else -> {
                    SnackbarFeedback.showFeedbackByResId(requireContext(), binding!!.root, R.string.generic_error)
                }
            }
            binding?.root?.doOnPreDraw {
                startPostponedEnterTransition()
            }
        }
        // Files removed through the shared model elsewhere are deselected here, so the adapter
        // matches the shared selection.
        sharedViewModel.getRemovedFileLiveData().observe(viewLifecycleOwner){
            adapter.deselectItem(it)
        }
        filesViewModel.actionLiveData.observe(viewLifecycleOwner){
            when (it){
                is FileSelectionViewModel.Action.OpenCloudAccount -> {
                    openCloudAccount(it.cloudType, it.listMode, it.accountModel)
                }
                is FileSelectionViewModel.Action.OpenSites -> {
                    openSites(it.accountModel)
                }
            }
        }
    }

    private fun setupItems(files: List<File>) {
        // Before the items reach the adapter, each already-selected file marks the first listed
        // FileModel with the same path. For example, a selected "/docs/a.pdf" sets selected on the
        // listed "/docs/a.pdf". Nothing is marked when the selection has no value yet.
        sharedViewModel.getSelectedFilesLiveData().value?.let { selectedFiles ->
            selectedFiles.forEach { selectedFileModel ->
                files
                    .firstOrNull { it is FileModel && it.path == selectedFileModel.path }
                    ?.apply { (this as FileModel).selected = true }

            }
        }
        adapter.setupItemsForSelection(files, args.multipleSelection)
    }


    private fun initViewModel() {
        // Every emission of the list format settings reloads the folder, with element 1 of the
        // emitted value used as the sort order.
        settingsManager.fileListFormatFlow().asLiveData().observe(viewLifecycleOwner) {
            filesViewModel.initForPickingFiles(currentPath!!, extensions, it[1] as OrderCriteria)
        }
    }


    private fun openCloudAccount(cloudType: CloudTypeModel, listMode: ListMode, account: CloudAccountModel){
            // Opens the cloud files screen with a null path, carrying the selection mode and
            // extension filter over.
            val direction =
                FilesPickerFragmentDirections.openCloudFiles(null, args.multipleSelection, args.extensions)
            safeExecution {
                findNavController().navigate(direction)
            }
    }



    private fun openSites(account: CloudAccountModel){
        val saveToPath: String? = null
        // The sites screen gets the account's id, avatar and email plus the selection mode and
        // filter; its path is null.
        val direction =
            FilesPickerFragmentDirections.openSites(
                accountId = account.accountId,
                path = saveToPath,
                multipleSelection = args.multipleSelection,
                extensions = args.extensions,
                avatar = account.avatarUrl,
                mail = account.email
            )
        safeExecution {
            findNavController().navigate(direction)
        }
    }

}
