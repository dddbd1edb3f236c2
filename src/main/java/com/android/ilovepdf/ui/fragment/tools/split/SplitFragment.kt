/*
 * Shows the split options for a PDF and either opens a sub-screen for one option or runs an
 * extract-every-page split directly. On its first resume it initializes the activity-scoped
 * ToolViewModel with the Split tool and the navigation paths. The view model's params LiveData
 * then feeds setupParams, which stores the SplitParams and reads the first file's page count
 * asynchronously. That count fills in the extract subtitle and decides whether "remove pages" is
 * enabled. The extract checkbox switches between the other options and the next button, which
 * turns the params into a one-page fixed range and navigates to the executor.
 */
package com.android.ilovepdf.ui.fragment.tools.split

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentSplitBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.utils.UIMemoryUtils
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.SplitMode
import com.solsatro.ilovepdfsdk.params.SplitParams
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * This fragment is a host for the fragments which perform all the splitting logic
 */

class SplitFragment : Fragment(R.layout.fragment_split) {

    /**
     * Scoped to the activity, so the sub-screens reached from here read and write the same params
     * as this fragment.
     */
    private val viewModel: ToolViewModel by activityViewModel()
    private lateinit var binding: FragmentSplitBinding
    private val safeArgs: SplitFragmentArgs by navArgs()
    /**
     * Set on the first pause so later resumes, such as returning from a sub-screen, do not call
     * init again.
     */
    private var hasBeenPaused = false
    /**
     * Stays null until paramsLiveData emits; the next button and getDocumentPageCount dereference
     * it with !!.
     */
    private var currentParams: SplitParams? = null
    /**
     * -1 means the count is not known yet or reading the file failed; "remove pages" is enabled
     * only when this is greater than 1.
     */
    private var pageCount = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSplitBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        observeParams()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs again each time the fragment comes back to the front, so init happens only
        // on the first resume.
        if (!hasBeenPaused) {
            // Null navigation paths become an empty list.
            viewModel.init(Tools.Split, safeArgs.paths?.toList() ?: emptyList())
        }
    }

    override fun onPause() {
        super.onPause()
        hasBeenPaused = true
    }

    private fun observeParams() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            // A null emission throws here.
            setupParams(it!!)
        }
    }

    private fun setupParams(params: Params) {
        // Throws ClassCastException if the view model holds params of another tool.
        currentParams = params as SplitParams
        getDocumentPageCount()
    }

    private fun setupViews() {
        setupTexts()
        setupContainers()
        setupNextButton()
        setupCheck()
        setupToolbar()
    }

    private fun setupTexts() {
        ResourceUtils.setupText(requireContext(), binding.includeSplitByRanges.title, R.string.split_by_ranges)
        ResourceUtils.setupText(requireContext(), binding.includeSplitByRanges.subtitle, R.string.split_by_ranges_help)

        // The premium icon is shown whenever premium is false or null.
        ResourceUtils.setPremiumIcon(
            binding.includeSplitBySize.title,
            UIMemoryUtils.user.premium != true,
            requireContext()
        )
        ResourceUtils.setupText(requireContext(), binding.includeSplitBySize.title, R.string.split_by_size_title)
        ResourceUtils.setupText(requireContext(), binding.includeSplitBySize.subtitle, R.string.split_by_size_description)
        ResourceUtils.setupText(requireContext(), binding.includeFixedRanges.title, R.string.fixed_ranges)
        ResourceUtils.setupText(requireContext(), binding.includeFixedRanges.subtitle, R.string.fixed_ranges_help)
        ResourceUtils.setupText(requireContext(), binding.includeExtract.subtitle, "Lorem ipsum")
        ResourceUtils.setupText(requireContext(), binding.includeRemove.title, R.string.remove_pages)
        ResourceUtils.setupText(requireContext(), binding.includeRemove.subtitle, R.string.remove_pages_help)
        setupExtractText()
    }


    /**
     * Runs once during setup, while pageCount is still -1, and again after a successful page
     * count.
     */
    private fun setupExtractText() {
        ResourceUtils.setupText(requireContext(), binding.includeExtract.title, R.string.extract_pages)
        // The string is formatted with the current pageCount, so it shows -1 until the count
        // arrives.
        binding.includeExtract.subtitle.text = requireContext().resources
            .getString(R.string.extract_pages_help, pageCount)
    }

    private fun setupContainers() {
        binding.includeSplitByRanges.container.setOnClickListener {
            safeExecution {
                findNavController().navigate(
                    SplitFragmentDirections.splitByRanges()
                )
            }
        }

        binding.includeSplitBySize.container.setOnClickListener {
            safeExecution {
                findNavController().navigate(
                    SplitFragmentDirections.splitBySize()
                )
            }
        }

        // "Remove pages" reuses the ranges screen and passes true as its argument.
        binding.includeRemove.container.setOnClickListener {
            safeExecution {
                findNavController().navigate(
                    SplitFragmentDirections.splitByRanges(true)
                )
            }
        }

        binding.includeFixedRanges.container.setOnClickListener {
            safeExecution {
                findNavController().navigate(
                    SplitFragmentDirections.fixedRanges()
                )
            }
        }

        // Toggling the checkbox fires the listener set in setupCheck, which does the enabling and
        // disabling.
        binding.includeExtract.container.setOnClickListener {
            binding.includeExtract.check.isChecked = !binding.includeExtract.check.isChecked
        }
    }

    private fun setupCheck() {
        // Extract is exclusive: while it is checked, the other options are disabled and only the
        // next button is enabled.
        binding.includeExtract.check.setOnCheckedChangeListener { _, b ->
            if (b) {
                disableViewGroup(binding.includeSplitByRanges.container)
                disableViewGroup(binding.includeFixedRanges.container)
                disableViewGroup(binding.includeRemove.container)
                disableViewGroup(binding.includeSplitBySize.container)
                enableViewGroup(binding.nextInclude.container)
            } else {
                enableViewGroup(binding.includeSplitByRanges.container)
                enableViewGroup(binding.includeFixedRanges.container)
                // Applies the same page-count rule as getDocumentPageCount, so a one-page or
                // unread document keeps "remove pages" disabled.
                if (pageCount > 1) enableViewGroup(binding.includeRemove.container)
                enableViewGroup(binding.includeSplitBySize.container)
                disableViewGroup(binding.nextInclude.container)
            }

        }
    }

    /**
     * Only the direct children are disabled; deeper descendants keep their state.
     */
    private fun disableViewGroup(v: ViewGroup) {
        v.isEnabled = false
        v.children.forEach { it.isEnabled = false }
    }

    private fun enableViewGroup(v: ViewGroup) {
        v.isEnabled = true
        v.children.forEach { it.isEnabled = true }
    }

    private fun setupNextButton() {
        // Starts disabled because extract starts unchecked.
        disableViewGroup(binding.nextInclude.container)
        binding.nextInclude.text.text = requireContext().resources.getText(R.string.split_pdf)
        binding.nextInclude.container.safeClick {
            prepareParams()
            // Writes the prepared params back to the view model before navigating, so the executor
            // reads the extract settings.
            viewModel.setParams(currentParams!!)
            navigateToExecutor()
        }
    }

    /**
     * Extract is sent as a fixed-range split with a range length of 1. The shared params object is
     * changed in place.
     */
    private fun prepareParams() {
        currentParams!!.mode = SplitMode.FIXED_RANGE
        currentParams!!.fixedRange = 1
    }

    private fun navigateToExecutor() {
        val action = SplitRangesFragmentDirections.executeTool()
        safeExecution {
            findNavController().navigate(action)
        }
    }

    /**
     * Only the first file and its password are read. The result comes back through the callback,
     * which updates pageCount and the UI.
     */
    private fun getDocumentPageCount() {
        PDFDocumentUtils.getDocumentPageCount(
            requireContext(), currentParams!!.filePaths[0], currentParams!!.files!![0].password
        ) { pdfDocumentResult ->
            when (pdfDocumentResult) {
                is PDFDocumentUtils.PDFDocumentResult.Error -> {
                    // On error the count is reset to -1, but the enabled state of "remove pages"
                    // is left as it was.
                    pageCount = -1
                    Toast.makeText(requireContext(), "Error opening file", Toast.LENGTH_LONG)
                        .show()
                }
                is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> {
                }
                is PDFDocumentUtils.PDFDocumentResult.Success -> {
                    // The result data is cast to Number before it is converted.
                    pageCount = (pdfDocumentResult.data as Number).toInt()
                    setupExtractText()
                    // For example, 3 pages with extract unchecked enables remove, while 1 page, or
                    // any count with extract checked, disables it. This matches setupCheck.
                    if (pageCount > 1 && !binding.includeExtract.check.isChecked) {
                        enableViewGroup(binding.includeRemove.container)
                    } else {
                        disableViewGroup(binding.includeRemove.container)
                    }
                }
            }
        }
    }

    private fun setupToolbar(){
        binding.topAppBar.setNavigationOnClickListener {
            // Back navigation is sent to the activity instead of this fragment's nav controller.
            activity?.onBackPressed()
        }
    }

}
