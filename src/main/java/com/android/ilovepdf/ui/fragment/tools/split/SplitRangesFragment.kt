/*
 * Lets the user build a list of page ranges for either a split-by-ranges job or a remove-pages
 * job, chosen by the removePages navigation argument, and writes them into the shared SplitParams.
 * Params come from the activity-scoped ToolViewModel. On the first emission the page count of the
 * first file is read, and the RangeAdapter is then seeded with it. Each from/to edit made through
 * a number dialog is checked against pageCount before the adapter changes. The next button turns
 * the adapter's items into a string, stores it in ranges or removePages, pushes the params back
 * and navigates on. The merge switch is hidden in remove mode and is enabled only while more than
 * one range exists.
 */
package com.android.ilovepdf.ui.fragment.tools.split

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentSplitRangesBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.adapter.RangeAdapter
import com.android.ilovepdf.ui.dialog.InputNumberDialogManager
import com.android.ilovepdf.ui.model.RangeModel
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.android.ilovepdf.utils.RangeUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.SplitMode
import com.solsatro.ilovepdfsdk.params.SplitParams
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SplitRangesFragment : Fragment(R.layout.fragment_split_ranges),
    RangeAdapter.RangeItemListener {

    private lateinit var binding: FragmentSplitRangesBinding
    private val viewModel by activityViewModel<ToolViewModel>()
    private var currentParams: SplitParams? = null
    private val navArgs: SplitRangesFragmentArgs by navArgs()
    private val removePages : Boolean
        get() = navArgs.removePages
    private val adapter: RangeAdapter by lazy {
        RangeAdapter(this)
    }
    /**
     * -1 means the count has not been read yet. A read error resets it to -1, so the next params
     * emission tries again.
     */
    private var pageCount = -1
    private val toolbarTitle : Int
        get() = if(removePages) R.string.remove_pages
                else R.string.split_by_ranges

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSplitRangesBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        observeParams()
        setupViews()
        setupMerge()
    }

    private fun observeParams() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            // The !! makes a null emission throw instead of being skipped.
            setupParams(it!!)
        }
    }

    private fun setupParams(params: Params) {
        // The cast throws ClassCastException if the view model holds any other Params type.
        currentParams = params as SplitParams
        setupValues()
    }

    private fun setupViews() {
        setupRecycler()
        setupToolbar()
        setupNextButton()
        setupAddRange()
        setupSwitches()
    }

    private fun setupRecycler() {
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun setupValues() {
        setupPageCountAndRanges()
    }

    private fun setupPageCountAndRanges() {
        // Later emissions only refresh the title text. The adapter is seeded once, when the count
        // is first read.
        if (pageCount == -1) {
            getDocumentPageCount()
        } else {
            binding.totalPagesTitle.title.text = requireContext().getString(
                R.string.total_pages,
                pageCount
            )
        }
    }

    private fun getDocumentPageCount() {
        safeExecution {
            // Only the first file's path and the first file's password are used, so the count
            // always describes the first document.
            PDFDocumentUtils.getDocumentPageCount(
                requireContext(),
                currentParams!!.filePaths[0],
                currentParams!!.files!![0].password
            ) {
                when (it) {
                    is PDFDocumentUtils.PDFDocumentResult.Error -> {
                        pageCount = -1
                        Toast.makeText(requireContext(), "Error opening file", Toast.LENGTH_LONG)
                            .show()
                    }
                    PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> {
                        showPasswordError()
                    }
                    is PDFDocumentUtils.PDFDocumentResult.Success<*> -> {
                        // The Success payload is expected to be an Int. setupRanges runs only
                        // after pageCount has been assigned.
                        pageCount = it.data as Int
                        setupRanges()
                    }
                }
            }
        }
    }

    private fun showPasswordError() {
        Toast.makeText(requireContext(), "Password needed", Toast.LENGTH_LONG)
            .show()
    }

    private fun setupRanges() {
        binding.totalPagesTitle.title.text = requireContext().getString(
            R.string.total_pages,
            pageCount
        )
        setupAdapter()
    }

    private fun setupAdapter() {
        // In remove mode the default range ends at page 1, so the starting range does not cover
        // the whole document. In split mode with 10 pages the default range ends at 10.
        val lastRangePage = if(navArgs.removePages) 1 else pageCount
        adapter.setupRange(
            max = pageCount,
            defaultTo = lastRangePage
        )
    }


    private fun setupAddRange() {
        binding.addRange.setOnClickListener {
            adapter.addRange()
            // Adding a range re-enables the next button, which onDeleteRange disables once the
            // list is empty.
            binding.nextInclude.container.isEnabled = true
            if (adapter.getItems().size > 1) {
                enableMerge()
            }
        }
    }

    override fun onDeleteRange(range: RangeModel) {
        adapter.deleteRange(range.id)
        if (adapter.getItems().isEmpty()) {
            binding.nextInclude.container.isEnabled = false
        }
        // Falling to one range or none switches merge off and also clears mergeAfter through
        // disableMerge.
        if (adapter.getItems().size <= 1) {
            disableMerge()
        }
    }

    override fun onFromPageClick(range: RangeModel) {
        InputNumberDialogManager().apply {
            addTitle(resources.getString(R.string.from_page_number))
            addAcceptAction {
                onNewFromPage(range,it.toInt())
            }
        }.showDialog(requireContext(),binding.root)
    }

    private fun onNewFromPage(range: RangeModel, newNumber: Int) {
        // Accepts 1..pageCount. With 10 pages, 0 and 11 are dropped without any message. The value
        // is not compared with range.to here.
        if (newNumber >= 1 && newNumber < pageCount + 1) {
            // In remove mode, from=1 is refused while the range already ends at the last page,
            // because that range would remove every page. With 10 pages and to=10, entering 1 is
            // ignored.
            if (removePages && newNumber == 1 && range.to == pageCount) return
            adapter.changeFrom(range.id, newNumber)
        }
    }

    override fun onToPageClick(range: RangeModel) {
        InputNumberDialogManager().apply {
            addTitle(resources.getString(R.string.to_page_number))
            addAcceptAction {
                onNewToPage(range,it.toInt())
            }
        }.showDialog(requireContext(),binding.root)
    }

    private fun onNewToPage(range: RangeModel, newNumber: Int) {
        if(removePages){
            removePagesToPageValidation(range,newNumber)
        } else {
            splitRangeToPageValidation(range,newNumber)
        }
    }

    private fun splitRangeToPageValidation(range: RangeModel, newNumber: Int) {
        val fromPage = range.from
        // The new end must lie in from..pageCount. With from=3 and 10 pages, 3 through 10 are
        // applied, while 2 or 11 are ignored.
        if (newNumber < pageCount + 1 && fromPage <= newNumber) {
            adapter.changeTo(range.id, newNumber)
        }
    }

    private fun removePagesToPageValidation(range: RangeModel, newNumber: Int){
        val fromPage = range.from
        if (newNumber < pageCount + 1 && fromPage <= newNumber) {
            // Same whole-document guard as in onNewFromPage. to=pageCount is refused when the
            // range starts at page 1.
            if (newNumber == pageCount && range.from == 1) return
            adapter.changeTo(range.id, newNumber)
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.title = requireContext().getString(toolbarTitle)
        binding.topAppBar.setNavigationOnClickListener {
            safeExecution {
                findNavController().navigateUp()
            }
        }
    }

    private fun setupNextButton() {
        binding.nextInclude.text.text = requireContext().resources.getText(R.string.split_pdf)
        binding.nextInclude.container.safeClick {
            prepareParams()
            // The mutated params are written back before navigation so the next screen reads the
            // updated mode and ranges.
            viewModel.setParams(currentParams!!)
            navigateToExecutor()
        }
    }

    private fun prepareParams() {
        if(removePages){
            setupRemoveParams()
        } else {
            setupSplitByRangesParams()
        }
    }

    private fun setupSplitByRangesParams(){
        currentParams!!.mode = SplitMode.RANGES
        // The string is built from the adapter's current items in list order. Merge state travels
        // separately in mergeAfter.
        currentParams!!.ranges = RangeUtils.getRangeInStringFormat(adapter.getItems())
    }

    private fun setupRemoveParams(){
        currentParams!!.mode = SplitMode.REMOVE_PAGES
        // Remove mode stores the same range string in removePages and leaves ranges untouched.
        currentParams!!.removePages = RangeUtils.getRangeInStringFormat(adapter.getItems())
    }

    private fun navigateToExecutor() {
        SplitRangesFragmentDirections.executeTool().run {
            safeExecution {
                findNavController().navigate(this)
            }
        }
    }

    private fun enableMerge() {
        binding.includeMerge.container.isEnabled = true
        binding.includeMerge.container.children.forEach {
            it.isEnabled = true
        }
    }

    private fun disableMerge() {
        binding.includeMerge.container.isEnabled = false
        binding.includeMerge.container.children.forEach {
            it.isEnabled = false
        }
        binding.includeMerge.itemSwitch.isChecked = false
        // currentParams can still be null here, because setupMerge runs from onViewCreated before
        // any params have been observed.
        currentParams?.mergeAfter = false
    }

    private fun setupSwitches() {
        ResourceUtils.setupText(
            requireContext(),
            binding.includeMerge.title,
            R.string.merge_all_ranges
        )

        // This listener is the single place where mergeAfter follows the switch, whether the user
        // taps it or code sets it.
        binding.includeMerge.itemSwitch.setOnCheckedChangeListener { _, isChecked ->
            currentParams?.mergeAfter = isChecked
        }

        // Tapping anywhere on the row flips the switch, which then fires the listener above.
        binding.includeMerge.container.setOnClickListener {
            binding.includeMerge.itemSwitch.isChecked =
                !binding.includeMerge.itemSwitch.isChecked
        }
    }

    private fun setupMerge(){
        if (removePages) {
            // In remove mode the row is hidden rather than disabled, and mergeAfter is not
            // changed.
            binding.includeMerge.container.visibility = View.GONE
        } else {
            disableMerge()
        }
    }
}
