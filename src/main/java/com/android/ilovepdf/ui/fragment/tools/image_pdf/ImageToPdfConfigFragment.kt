/*
 * Lets the user configure an image-to-PDF conversion before running it. On first resume the screen
 * initialises the activity-scoped ToolViewModel with the image paths from its navigation
 * arguments. It then waits for paramsLiveData to emit: each emission is cast to ImageToPdfParams,
 * stored in currentParams, and used to refresh the displayed values, switches and click handlers.
 * The two switches change currentParams directly, while rotation, orientation, page size and image
 * order are edited on other destinations reached through generated directions. The next button
 * passes currentParams back to the view model and navigates to the executor; a toolbar item
 * restores params after a confirmation dialog.
 */
package com.android.ilovepdf.ui.fragment.tools.image_pdf

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentImagePdfConfigBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.dialog.SimpleOptionalDialogFragment
import com.android.ilovepdf.utils.ToolsResourceUtils
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The layout is inflated by the Fragment constructor, and the view is only bound later in
 * onViewCreated.
 */
class ImageToPdfConfigFragment : Fragment(R.layout.fragment_image_pdf_config) {
    /**
     * Assigned in onViewCreated, so every setup method that touches it must run after that point.
     */
    private lateinit var binding : FragmentImagePdfConfigBinding
    /**
     * Scoped to the activity, so the same ToolViewModel instance is shared with other fragments in
     * that activity.
     */
    private val viewModel by activityViewModel<ToolViewModel>()
    private val safeArgs: ImageToPdfConfigFragmentArgs by navArgs()

    /**
     * Stays null until the first paramsLiveData emission; setupValues, setupSwitches and the next
     * button dereference it with !!, so they expect an emission to have arrived first.
     */
    private var currentParams : ImageToPdfParams? = null
    /**
     * Set on the first pause and never reset, so coming back from a destination that paused this
     * fragment does not call init again.
     */
    private var hasBeenPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entering slides forward along the X axis, and returning slides backward.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentImagePdfConfigBinding.bind(view)

        binding.root.applyInsetPadding(R.id.appBar)

        // Observers are registered first; the option rows are filled only when params arrive,
        // through setupParams.
        setupObservers()
        setupToolbar()
        setupTexts()
        setupNextButton()
    }

    override fun onResume() {
        super.onResume()

        // Only initialise the tool the first time the screen is shown
        if (!hasBeenPaused) {
            // A null paths array becomes an empty list.
            viewModel.init(
                Tools.ImageToPdf,
                safeArgs.paths?.toList().orEmpty()
            )
        }
    }

    override fun onPause() {
        super.onPause()

        hasBeenPaused = true
    }

    /**
     * The order matters: switches get their state and listeners before setupMergeActivation runs.
     * If there are fewer than two images and merge was checked, unchecking it fires the listener,
     * which sets mergeAfter to false and disables the image order row.
     */
    private fun setupViews() {
        setupValues()
        setupSwitches()
        setupContainers()
        setupMergeActivation()
    }

    private fun setupTexts() {
        setupText(binding.includeRotate.title, R.string.rotate_images)
        setupText(binding.includeRotate.subtitle, R.string.rotate_images_help)

        setupText(binding.includeOrientation.title, R.string.page_orientation)

        setupText(binding.includePageSize.title, R.string.page_size)

        setupText(binding.includePageMargin.title, R.string.add_page_margin)
        setupText(binding.includePageMargin.subtitle, R.string.add_page_margin_help)

        setupText(binding.includeMerge.title, R.string.merge_after)
        setupText(binding.includeMerge.subtitle, R.string.merge_after_help)

        setupText(binding.includeImageOrder.title, R.string.image_order)
        setupText(binding.includeImageOrder.subtitle, R.string.images_order_help)
    }

    /**
     * Requires orientation and pageSize to be non-null in the emitted params.
     */
    private fun setupValues() {
        setupText(
            binding.includeOrientation.subtitle,
            ToolsResourceUtils.getOrientationText(
                requireContext(),
                currentParams!!.orientation!!
            )
        )
        setupText(
            binding.includePageSize.subtitle,
            ToolsResourceUtils.getPageSizeText(
                requireContext(),
                currentParams!!.pageSize!!
            )
        )
    }

    private fun setupText(view: TextView, @StringRes textRes: Int) {
        view.text = resources.getString(textRes)
    }

    private fun setupText(view: TextView, text: String) {
        view.text = text
    }

    private fun setupSwitches() {
        // The switch is on for any margin other than 0. The listener writes back only 0 or 16, so
        // a margin of 8 becomes 16 after it is toggled off and on.
        binding.includePageMargin.itemSwitch.isChecked = currentParams?.margin != NO_MARGIN
        // Skips the thumb animation so state set from an emission shows at once.
        binding.includePageMargin.itemSwitch.jumpDrawablesToCurrentState()

        // On later emissions the listeners from the previous call are still attached, so this
        // assignment may fire them; they write the same value into the new currentParams.
        binding.includeMerge.itemSwitch.isChecked = currentParams?.mergeAfter!!
        binding.includeMerge.itemSwitch.jumpDrawablesToCurrentState()

        setupImagesOrderActivation(currentParams?.mergeAfter!!)

        binding.includePageMargin.itemSwitch.setOnCheckedChangeListener { _, isChecked ->
            currentParams?.margin = if (isChecked) MARGIN else NO_MARGIN
        }

        binding.includeMerge.itemSwitch.setOnCheckedChangeListener { _, isChecked ->
            currentParams?.mergeAfter = isChecked
            setupImagesOrderActivation(isChecked)
        }
    }

    private fun setupMergeActivation() {
        // A null paths array or one with a single path gives false; three paths give true.
        val hasMoreThanOneFile: Boolean = (safeArgs.paths?.size ?: 0) > 1

        if (!hasMoreThanOneFile) {
            binding.includeMerge.itemSwitch.isChecked = false
        }

        // Disables every direct child and the container, so the row can be neither toggled nor
        // clicked.
        binding.includeMerge.root.children.forEach { child ->
            child.isEnabled = hasMoreThanOneFile
        }

        binding.includeMerge.container.isEnabled = hasMoreThanOneFile
    }

    private fun setupImagesOrderActivation(value: Boolean) {
        binding.includeImageOrder.root.run {
            isEnabled = value

            children.forEach { child ->
                child.isEnabled = value
            }
        }

        // children yields only direct children, so the views nested in titleContainer are disabled
        // in a separate pass.
        binding.includeImageOrder.titleContainer.children.forEach { child ->
            child.isEnabled = value
        }
    }

    private fun setupContainers() {
        setupRotateContainer()
        setupPageOrientationContainer()
        setupPageSizeContainer()
        setupMarginContainer()
        setupMergeContainer()
        setupImageOrderContainer()
    }

    private fun setupRotateContainer() {
        binding.includeRotate.container.setOnClickListener {
            // Passes the same paths on so the rotation screen works on these images.
            val action = ImageToPdfConfigFragmentDirections.setupRotation(safeArgs.paths)

            safeExecution { findNavController().navigate(action) }
        }
    }

    private fun setupPageOrientationContainer() {
        binding.includeOrientation.container.setOnClickListener {
            val action = ImageToPdfConfigFragmentDirections.setupPageOrientation()

            safeExecution { findNavController().navigate(action) }
        }
    }

    private fun setupPageSizeContainer() {
        binding.includePageSize.container.setOnClickListener {
            val action = ImageToPdfConfigFragmentDirections.setupPageSize()

            safeExecution { findNavController().navigate(action) }
        }
    }

    private fun setupMarginContainer() {
        binding.includePageMargin.container.setOnClickListener {
            // Tapping the row flips the switch, which fires its listener and so updates
            // currentParams.margin.
            binding.includePageMargin.itemSwitch.isChecked = !binding.includePageMargin.itemSwitch.isChecked
        }
    }

    private fun setupMergeContainer() {
        binding.includeMerge.container.setOnClickListener {
            binding.includeMerge.itemSwitch.isChecked = !binding.includeMerge.itemSwitch.isChecked
        }
    }

    private fun setupImageOrderContainer() {
        binding.includeImageOrder.container.setOnClickListener {
            val action = ImageToPdfConfigFragmentDirections.setupImageOrder(safeArgs.paths)

            safeExecution { findNavController().navigate(action) }
        }
    }

    private fun setupNextButton() {
        binding.nextInclude.text.text = requireContext().resources.getText(R.string.image_to_pdf_tool)

        binding.nextInclude.container.safeClick {
            // Hands the locally changed params to the view model before navigating to the
            // executor.
            viewModel.setParams(currentParams!!)

            navigateToExecutor()
        }
    }

    private fun setupObservers() {
        observeParams()
    }

    private fun observeParams() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
            val imageToPdfParams = params as ImageToPdfParams

            setupParams(imageToPdfParams)
        }
    }

    private fun setupParams(params: ImageToPdfParams) {
        // The stored object is the one the switch listeners change in place.
        currentParams = params
        setupViews()
    }

    private fun navigateToExecutor() {
        val action = ImageToPdfConfigFragmentDirections.executeTool()

        safeExecution { findNavController().navigate(action) }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.topAppBar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.restore_params -> {
                    shouldRestoreParams()
                }
            }

            // Returning true consumes every menu click, including ids not matched above.
            true
        }
    }

    private fun shouldRestoreParams() {
        SimpleOptionalDialogFragment.Builder()
            .setTitle(getString(R.string.restore_params_title))
            .setDescription(getString(R.string.restore_params_body))
            .setAcceptText(getString(R.string.restore_params_accept))
            .setCancelText(getString(R.string.cancel))
            .setPositiveButtonListener {
                // Only the positive button restores params; cancelling leaves them untouched.
                viewModel.restoreParams(Tools.ImageToPdf)

                // A newly added LiveData observer receives the latest value once its owner is
                // active, so re-observing refreshes the screen from the restored params.
                viewModel.paramsLiveData.removeObservers(viewLifecycleOwner)
                viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
                    val imageToPdfParams = params as ImageToPdfParams

                    setupParams(imageToPdfParams)
                }
            }
            .setNegativeButtonListener { }
            .hideDoNotShowAgain()
            .build()
            .show(childFragmentManager, "RestoreParamsImageToPdf")
    }

    companion object {
        /**
         * The only two margin values this screen writes into the params.
         */
        private const val NO_MARGIN = 0
        private const val MARGIN = 16
    }
}
