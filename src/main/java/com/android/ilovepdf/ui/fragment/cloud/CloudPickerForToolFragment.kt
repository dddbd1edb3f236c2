/*
 * Shows the files of one cloud folder as a phone list or tablet grid so the user can pick inputs
 * for a tool, and opens subfolders as nested copies of itself with a container-transform
 * animation. onViewCreated sets the view model's selection mode and required extensions from the
 * nav args and the activity-scoped shared view model. onResume then requests the files of
 * args.path. The view model sends back a ViewState (loading, empty, files) and Actions through
 * LiveData. Clicks go to the view model, which replies with OpenFolder, SelectFile or
 * DeselectFile. Selections are forwarded to the shared view model, so they persist across nested
 * folders, and removals made elsewhere come back here as OnFileExternallyUnSelected events.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Transition
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentCloudFilesListBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.viewmodel.FileSelectionSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudPickerForToolViewModel
import com.android.ilovepdf.ui.adapter.CloudFileAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView
import com.android.ilovepdf.utils.MarginGridItemDecoration
import com.android.ilovepdf.utils.ResourceUtils
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialFadeThrough
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CloudPickerForToolFragment : Fragment(), ItemListener<CloudFileModel>, AutoFitGridRecyclerView.RecyclerViewListener {

    /**
     * Assigned in onCreateView; touching it earlier throws.
     */
    private lateinit var binding: FragmentCloudFilesListBinding

    private val viewModel: CloudPickerForToolViewModel by viewModel()
    /**
     * Scoped to the activity, so every nested folder instance reads and writes the same selection
     * list and required extensions.
     */
    private val sharedViewModel: FileSelectionSharedViewModel by activityViewModel()
    private val args: CloudPickerForToolFragmentArgs by navArgs()

    private lateinit var adapter: CloudFileAdapter

    /**
     * Half of grid_item_margin: used as the recycler's padding on all four sides and passed to the
     * grid decoration.
     */
    private val recyclerMargin by lazy {
        resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2
    }

    private val positionOffset by lazy {
        resources.getDimensionPixelSize(R.dimen.position_offset)
    }

    private val gridItemDecoration by lazy {
        MarginGridItemDecoration(recyclerMargin)
    }

    /**
     * The clicked item view, kept until the view model answers with OpenFolder. openFolder
     * force-unwraps it, so an OpenFolder action must follow a click made in this instance.
     */
    private var sharedViewToOpen: View? = null

    private val listFormatTransition by lazy {
        MaterialFadeThrough()
    }

    private val isTablet by lazy { resources.getBoolean(R.bool.isTablet) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs when this fragment enters as a child folder. It morphs from the clicked item, which
        // is matched by the transition name set in onViewCreated.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            containerColor = ResourceUtils.getColor(requireContext(), R.color.background)
            drawingViewId = R.id.container
            setFadeMode(MaterialContainerTransform.FADE_MODE_OUT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCloudFilesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Held until the first pre-draw below, so the container transform starts from a laid-out
        // root.
        postponeEnterTransition()
        // Must equal the folder id that the parent passes as the shared element name in
        // openFolder. The top-level folder has no path and uses "root".
        ViewCompat.setTransitionName(binding.root, args.path ?: "root")

        args.multipleSelection.also{
            if (it) viewModel.setToMultipleSelection()
            else viewModel.setToSingleSelection()
        }
        viewModel.setRequiredExtensions(sharedViewModel.getRequiredExtensions())

        // Observers are registered before setupRecycler. LiveData only delivers once the view
        // lifecycle is started, after onViewCreated returns, so the adapter already exists when
        // setupList first runs.
        initObservers()
        setHasOptionsMenu(true)
        setupRecycler()

        OneShotPreDrawListener.add(binding.root) {
            startPostponedEnterTransition()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a child folder refetches with the latest shared
        // selection. A null selection is sent as an empty list.
        viewModel.onEvent(CloudPickerForToolViewModel.Event.GetFiles(
            args.path, sharedViewModel.getSelectedFilesLiveData().value ?: run { emptyList() })
        )
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    private fun initObservers() {
        // Bound to viewLifecycleOwner, so observers detach when the view is destroyed and are
        // added again with the new view.
        viewModel.stateLiveData.observe(
            viewLifecycleOwner,
            ::updateViewState
        )
        viewModel.actionsLiveData.observe(
            viewLifecycleOwner,
            ::onActionReceived
        )
        sharedViewModel.getRemovedFileLiveData().observe(
            viewLifecycleOwner,
            ::onFileExternallyRemoved
        )
    }

    private fun setupRecycler(transition: Transition? = null) {
        binding.filesRecycler.apply {
            setPadding(recyclerMargin, recyclerMargin, recyclerMargin, recyclerMargin)
            clipToPadding = false
            clipChildren = false
            // Removing the decoration first stops repeated setups from stacking margins when the
            // tablet branch adds it again.
            removeItemDecoration(gridItemDecoration)
            setupListCallback(this@CloudPickerForToolFragment)
            itemAnimator = null
        }
        setupListFormat()
    }

    private fun setupListFormat() {
        // A fresh adapter is created on each format setup, and setupList always writes to the
        // current one.
        setupAdapter()
        // Tablets get the grid format plus margin decoration; phones get a plain list with no
        // decoration.
        when {
            isTablet -> {
                binding.filesRecycler.setToTabletListFormat()
                binding.filesRecycler.addItemDecoration(gridItemDecoration)
            }
            !isTablet -> binding.filesRecycler.setToListFormat()
        }
        binding.filesRecycler.adapter = adapter
    }

    private fun setupAdapter() {
        adapter = CloudFileAdapter(this)
    }

    private fun updateViewState(state: CloudPickerForToolViewModel.ViewState) {
        setupLoading(state)
        setupError(state)
        setupEmptyState(state)
        setupList(state)
    }

    private fun setupLoading(state: CloudPickerForToolViewModel.ViewState) {
        binding.progress.visibility = if (state.loading) View.VISIBLE else View.GONE
    }

    private fun setupEmptyState(state: CloudPickerForToolViewModel.ViewState) {
        binding.emptyState.root.visibility = if (state.showEmpty) View.VISIBLE else View.GONE
    }

    private fun setupError(state: CloudPickerForToolViewModel.ViewState) {
    }

    private fun setupList(state: CloudPickerForToolViewModel.ViewState) {
        // Passes the files together with the pagination flag from the same state.
        adapter.setupItems(state.files, state.isPaginating)
    }

    override fun onItemClickListenerWithTransition(item: CloudFileModel, view: View) {
        sharedViewToOpen = view
        viewModel.onEvent(CloudPickerForToolViewModel.Event.OnFileClicked(item))
    }

    /**
     * Called by AutoFitGridRecyclerView with the last visible position and forwarded unchanged to
     * the view model.
     */
    override fun lastVisibleItemPosition(position: Int) {
        viewModel.setLastVisibleItemPosition(position)
    }

    /**
     * Exhaustive over the three Action types; each one is handled by exactly one method below.
     */
    private fun onActionReceived(action: CloudPickerForToolViewModel.Action) = when (action) {
        is CloudPickerForToolViewModel.Action.DeselectFile -> onFileDeselected(action.fileModel)
        is CloudPickerForToolViewModel.Action.OpenFolder -> openFolder(action.fileModel)
        is CloudPickerForToolViewModel.Action.SelectFile -> onFileSelected(action.fileModel)
    }

    private fun openFolder(file: CloudFileModel) {
        // Passes the folder's display name, not its id, to the shared view model.
        sharedViewModel.onPathChanged(file.name)
        // Hold keeps this folder visible underneath while the child's container transform grows
        // out of the clicked item.
        exitTransition = Hold()
        // Maps the clicked view to file.id, which the child receives as path and uses as its root
        // transition name.
        val extras = FragmentNavigatorExtras(sharedViewToOpen!! to file.id)
        val action = CloudPickerForToolFragmentDirections.goToChildren(
            path = file.id,
            multipleSelection = args.multipleSelection,
            extensions = args.extensions
        )
        safeExecution {
            findNavController().navigate(action, extras)
        }
    }

    private fun onFileSelected(file: FileModel) {
        // Multiple selection adds to the shared list; otherwise the shared view model handles it
        // as a single-file pick.
        if (args.multipleSelection) {
            sharedViewModel.onSelectDoc(file)
        } else {
            sharedViewModel.onSingleSelectDoc(file)
        }
    }

    private fun onFileDeselected(file: FileModel) {
        sharedViewModel.onRemoveDoc(file)
    }

    /**
     * Keeps this list's selection state in step with files removed elsewhere, for example from
     * another screen sharing the activity view model.
     */
    private fun onFileExternallyRemoved(file: FileModel) {
        viewModel.onEvent(
            CloudPickerForToolViewModel.Event.OnFileExternallyUnSelected(
                file
            )
        )
    }

}
