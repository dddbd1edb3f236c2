/*
 * Shows the files chosen for a merge in a list the user can reorder, then passes that order to the
 * shared tool view model and moves on to the executor screen. The list holds the navigation
 * argument paths behind a leading help row, and onDragItem starts an ItemTouchHelper drag for a
 * row. The view model is started with the same paths and publishes Params, which the fragment
 * keeps in currentParams. The next button overwrites those params' paths with the adapter's
 * current order, copies passwords from the argument files, and stores the params back, so params
 * must have arrived before it is pressed.
 */
package com.android.ilovepdf.ui.fragment.tools.merge

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentMergeOrderBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.adapter.FilesToProcessAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.ComplexListItem
import com.android.ilovepdf.ui.model.HelperText
import com.android.ilovepdf.ui.utils.ItemTouchHelperCallback
import com.android.ilovepdf.utils.BottomPaddingDecoration
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.Params
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class MergeOrderFragment : Fragment(R.layout.fragment_merge_order), ItemListener<FileModel> {

    private lateinit var binding: FragmentMergeOrderBinding
    /**
     * Scoped to the activity, so the executor screen reads the same params set here.
     */
    private val viewModel by activityViewModel<ToolViewModel>()

    private val safeArgs: MergeOrderFragmentArgs by navArgs()

    /**
     * Stays null until paramsLiveData emits; the next button dereferences it with !!, so a press
     * before the first emission throws.
     */
    private var currentParams: Params? = null

    private val filesAdapter: FilesToProcessAdapter by lazy {
        FilesToProcessAdapter(this, true)
    }

    private val itemTouchHelper: ItemTouchHelper by lazy {
        // The callback is built on the adapter, so drag gestures act on the adapter's items.
        ItemTouchHelper(ItemTouchHelperCallback(filesAdapter))
    }

    private val bottomItemDecorator: RecyclerView.ItemDecoration by lazy {
        // Reserves one button height plus one item margin below the last row.
        BottomPaddingDecoration(
            resources.getDimensionPixelSize(R.dimen.config_button_height) + resources.getDimensionPixelSize(
                R.dimen.config_item_margin
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMergeOrderBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        setupRecycler()
        setupObservers()
        setupNextButton()
        setupToolbar()
        // Called after the observers are registered; a null paths argument becomes an empty list.
        viewModel.init(Tools.Merge, safeArgs.paths?.toList() ?: listOf())
    }

    private fun setupRecycler() {
        binding.recycler.apply {
            adapter = filesAdapter
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                bottomItemDecorator
            )
            itemTouchHelper.attachToRecyclerView(this)
        }
        setupAdapterItems()
    }

    override fun onDragItem(item: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(item)
    }

    private fun setupAdapterItems() {
        val items = arrayListOf<ComplexListItem>()
        // The help row takes position 0, so file rows start at index 1; three paths give four
        // adapter items.
        items.add(HelperText(R.string.merge_help, R.drawable.ic_drag))
        items.addAll(safeArgs.paths?.toList() ?: listOf())
        filesAdapter.setupItems(items)
    }

    private fun setupObservers() {
        observeParams()
    }

    private fun observeParams() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            // A null emission would throw here instead of clearing currentParams.
            setupParams(it!!)
        }
    }

    private fun setupParams(params: Params) {
        currentParams = params
    }

    private fun setupNextButton() {
        binding.nextInclude.apply {
            safeExecution {
                text.text = requireContext().resources.getText(R.string.merge_pdf)
            }
            container.safeClick {
                // Keep the order the user arranged in the list
                currentParams!!.apply {
                    setPaths(filesAdapter.getFiles().map { it.path }.toMutableList())
                }
                // Runs after setPaths, so the password lookup searches the params after the
                // reorder.
                putPasswords()
                viewModel.setParams(currentParams!!)
                navigateToExecutor()
            }
        }
    }

    private fun putPasswords() {
        // Throws if the paths argument is null. Each argument file gives its password to the first
        // params file with the same path. Files with no match are skipped, and a null files list
        // skips them all.
        for (params in safeArgs.paths!!) {
            currentParams!!.files?.firstOrNull { it.path == params.path }?.password =
                params.password
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            // Back from the toolbar goes through the activity, the same way as the system back
            // button.
            activity?.onBackPressed()
        }
    }

    private fun navigateToExecutor() {
        val action = MergeOrderFragmentDirections.executeTool()
        // The navigate call is wrapped in safeExecution.
        safeExecution { findNavController().navigate(action) }
    }

}
