/*
 * Shows the files held in the activity-scoped ToolViewModel as a vertical list that the user can
 * reorder by dragging, with a help text row first. Drag gestures come from the adapter through the
 * ItemListener callbacks and are handed to an ItemTouchHelper. When a drag ends, the new order is
 * written back to the view model twice: once as the file list and once as the files of the current
 * Params. Observers keep currentParams and currentFiles matched to the view model, and the drag
 * handler relies on params having been delivered before any drag ends.
 */
package com.android.ilovepdf.ui.fragment.tools.image_pdf

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentImageOrderBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.adapter.FilesToProcessAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.ComplexListItem
import com.android.ilovepdf.ui.model.HelperText
import com.android.ilovepdf.ui.utils.ItemTouchHelperCallback
import com.android.ilovepdf.utils.BottomPaddingDecoration
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.File
import com.solsatro.ilovepdfsdk.params.Params
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ImageOrderFragment : Fragment(R.layout.fragment_image_order), ItemListener<FileModel> {
    private val viewModel: ToolViewModel by activityViewModel()
    private lateinit var binding: FragmentImageOrderBinding
    private val safeArgs: ImageOrderFragmentArgs by navArgs()
    private var currentFiles: List<FileModel>? = null
    private var currentParams: Params? = null

    /**
     * The adapter gets this fragment as its ItemListener, so drag start and drag end come back
     * through onDragItem and onDragFinished.
     */
    private val filesAdapter: FilesToProcessAdapter by lazy { FilesToProcessAdapter(this, true) }
    /**
     * Lazy, so the instance attached to the recycler is the same one that startDrag uses later.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(
            ItemTouchHelperCallback(
                filesAdapter
            )
        )
    }
    /**
     * The bottom padding is the sum of two dimension resources, config_button_height plus
     * config_item_margin.
     */
    private val bottomItemDecorator: BottomPaddingDecoration by lazy {
        BottomPaddingDecoration(
            resources.getDimensionPixelSize(R.dimen.config_button_height) + resources.getDimensionPixelSize(
                R.dimen.config_item_margin
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Z-axis shared transitions: forward on enter, backward on exit.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before the setup calls below, because each of them reads it.
        binding = FragmentImageOrderBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        setupRecycler()
        setupObservers()
        setupToolbar()
    }

    /**
     * The adapter and layout manager are set before the touch helper is attached, and the items
     * are filled in last.
     */
    private fun setupRecycler() = binding.recycler.apply {
        adapter = filesAdapter
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        addItemDecoration(bottomItemDecorator)
        itemTouchHelper.attachToRecyclerView(binding.recycler)
        setupAdapterItems()
    }

    override fun onDragItem(item: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(item)
    }

    /**
     * Reads the reordered list from the adapter and pushes it to the view model as the new file
     * list.
     */
    override fun onDragFinished() {
        viewModel.setFiles(filesAdapter.getFiles())
        val filesProcess = filesAdapter.getFiles()
        // Throws if paramsLiveData has not yet emitted. The same Params object is changed in
        // place, its files are rebuilt in adapter order, and then it is set again. For example,
        // the order [b, a] becomes [File(b.path, b.rotation, b.password), File(a.path, …)].
        viewModel.setParams(currentParams!!.apply {
            files = filesProcess.map {
                File(it.path, rotate = it.rotation, password = it.password)
            }
        })
    }

    /**
     * Uses a one-time snapshot of filesLiveData. With no value yet, only the help row shows, and
     * later file emissions only update currentFiles, not the list.
     */
    private fun setupAdapterItems() {
        filesAdapter.setupItems(mutableListOf<ComplexListItem>().apply {
            add(HelperText(R.string.merge_help, R.drawable.ic_drag))
            addAll(viewModel.filesLiveData.value ?: emptyList())
        })
    }

    private fun setupObservers() {
        observeParams()
    }

    private fun observeParams() {
        viewModel.paramsLiveData.apply {
            // A null params emission throws here.
            observe(viewLifecycleOwner) { setupParams(it!!) }
        }
        viewModel.filesLiveData.observe(viewLifecycleOwner) { filesList ->
            currentFiles = filesList
        }
    }

    private fun setupParams(params: Params) {
        currentParams = params
    }

    private fun setupToolbar() {
        // Going back is wrapped in safeExecution rather than calling navigateUp directly.
        binding.topAppBar.setNavigationOnClickListener {
            safeExecution {
                findNavController().navigateUp()
            }
        }
    }
}
