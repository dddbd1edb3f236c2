/*
 * Lets the user set a rotation for each PDF passed in through navigation arguments, then hands the
 * result to the tool executor. On view creation the fragment fills a touch-enabled list with a
 * help header followed by the files. It then observes the activity-scoped ToolViewModel's params
 * and initializes that view model for the Rotate tool. Rotations reported by the adapter are
 * written into the cached params by matching path. The next button pushes those params back to the
 * view model and navigates, so params must have arrived before either action.
 */
package com.android.ilovepdf.ui.fragment.tools.rotate

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentRotatePdfBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.adapter.FilesToProcessAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.fragment.tools.merge.MergeOrderFragmentDirections
import com.android.ilovepdf.ui.model.ComplexListItem
import com.android.ilovepdf.ui.model.HelperText
import com.android.ilovepdf.ui.utils.ItemTouchHelperCallback
import com.android.ilovepdf.utils.BottomPaddingDecoration
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.Params
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import androidx.fragment.app.Fragment

class RotatePdfFragment : Fragment(R.layout.fragment_rotate_pdf), ItemListener<FileModel> {

    private lateinit var binding: FragmentRotatePdfBinding
    private val viewModel by activityViewModel<ToolViewModel>()
    private val safeArgs by navArgs<RotatePdfFragmentArgs>()

    /**
     * Built lazily on first access in setupRecycler; shouldRotate makes the adapter report
     * rotations back through onRotateItem.
     */
    private val filesAdapter: FilesToProcessAdapter by lazy {
        FilesToProcessAdapter(this, shouldRotate = true)
    }

    private val itemTouchHelper by lazy {
        ItemTouchHelper(ItemTouchHelperCallback(filesAdapter))
    }

    /**
     * Reserves bottom space equal to the button height plus one item margin, e.g. 48 + 8 pixels
     * gives 56.
     */
    private val bottomItemDecorator by lazy {
        val height = resources.getDimensionPixelSize(R.dimen.config_button_height)
        val margin = resources.getDimensionPixelSize(R.dimen.config_item_margin)
        BottomPaddingDecoration(height + margin)
    }

    /**
     * Stays null until paramsLiveData emits; onRotateItem and the next button both dereference it
     * with !!, so they depend on that first emission.
     */
    private var currentParams: BasicParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentRotatePdfBinding.bind(view)

        binding.root.applyInsetPadding(R.id.appBar)

        setupRecycler()
        // The observer is registered before viewModel.init, which is the call that produces the
        // params.
        observeParams()
        setupNextButton()
        setupToolbar()

        val paths = safeArgs.paths.orEmpty().toList()
        viewModel.init(Tools.Rotate, paths)

    }

    private fun setupRecycler() {
        binding.recycler.adapter = filesAdapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.addItemDecoration(bottomItemDecorator)
        itemTouchHelper.attachToRecyclerView(binding.recycler)
        setupAdapterItems()
    }

    private fun setupAdapterItems() {
        // The help header always comes first, and the files follow in argument order; null paths
        // give a list with only the header.
        val list = buildList<ComplexListItem> {
            add(HelperText(R.string.rotate_pdf_help, R.drawable.ic_rotate))
            val fileModels = safeArgs.paths.orEmpty().toList()
            addAll(fileModels)
        }
        filesAdapter.setupItems(list)
    }

    override fun onRotateItem(item: FileModel) {
        // Finds the params entry whose path equals the item's path. If there is no match, or files
        // is null, the rotation is silently not recorded.
        val file = currentParams!!.files?.firstOrNull { it.path == item.path }
        file?.rotate = item.rotation
    }

    private fun observeParams() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            setupParams(it!!)
        }
    }

    private fun setupParams(params: Params) {
        // The rotate flow requires BasicParams, and any other Params subtype makes this cast
        // throw.
        currentParams = params as BasicParams
    }

    private fun setupNextButton() {
        binding.nextInclude.text.text = requireContext().resources.getText(R.string.rotate_pdf)
        binding.nextInclude.container.safeClick {
            // Writes the params, now carrying the per-file rotations, back to the shared view
            // model so the executor screen reads them.
            viewModel.setParams(currentParams!!)
            navigateToExecutor()
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    private fun navigateToExecutor() {
        // Reuses the executeTool action from the merge order screen's generated directions.
        val directions = MergeOrderFragmentDirections.executeTool()
        safeExecution {
            findNavController().navigate(directions)
        }
    }
}
