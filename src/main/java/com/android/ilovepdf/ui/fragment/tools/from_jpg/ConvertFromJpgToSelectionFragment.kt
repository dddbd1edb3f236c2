/*
 * Shows the choice of output format for images handed to the JPG conversion tool: a PNG checkbox
 * that needs the next button to continue, or a GIF row that navigates at once. On view creation it
 * attaches listeners and observers, then calls viewModel.init with the navigation-argument paths.
 * The activity-scoped view model answers through paramsLiveData, whose ConvertImageParams are kept
 * in currentParams and mirrored onto the PNG checkbox. Both exits write convertTo onto
 * currentParams, store it with viewModel.setParams and then navigate, so they expect params to
 * have arrived first.
 */
package com.android.ilovepdf.ui.fragment.tools.from_jpg

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentConvertFromJpgBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.utils.ResourceUtils
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.ConvertImageParams
import com.solsatro.ilovepdfsdk.params.ConvertImageTo
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ConvertFromJpgToSelectionFragment : Fragment(R.layout.fragment_convert_from_jpg) {
    /**
     * Scoped to the host activity, so params stored here stay reachable from other fragments of
     * that activity.
     */
    private val viewModel by activityViewModel<ToolViewModel>()
    private lateinit var binding: FragmentConvertFromJpgBinding
    /**
     * Latest params from the view model, changed in place by the listeners and written back
     * through setParams before each navigation.
     */
    private var currentParams: ConvertImageParams? = null
    private val safeArgs: ConvertFromJpgToSelectionFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentConvertFromJpgBinding.bind(view).apply {
            root.applyInsetPadding(R.id.appBar)
        }
        // Listeners are attached before any params can arrive, so the checkbox state set by
        // setupParams also drives the next-button and GIF-row enabling.
        setupObservers()
        setupChecks()
        setupNextButton()
        setupContainers()
        setupToolbar()
        setupTexts()
        // Null paths become an empty list.
        viewModel.init(Tools.ConvertFromJpg, safeArgs.paths?.toList() ?: listOf())
    }

    private fun navigateToExecutor() {
        safeExecution {
            findNavController().navigate(ConvertFromJpgToSelectionFragmentDirections.executeTool())
        }
    }

    private fun setupObservers() {
        observeParams()
    }

    private fun observeParams() {
        // The cast requires this tool's params to be ConvertImageParams; any other type throws
        // ClassCastException.
        viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
            setupParams(params as ConvertImageParams)
        }
    }

    private fun setupParams(params: ConvertImageParams) {
        currentParams = params

        // Every convertTo other than PNG, such as GIF, leaves the box unchecked.
        if (params.convertTo == ConvertImageTo.PNG) {
            checkConvertToPNG(binding.includeConvertToPNG.check)
        } else {
            uncheckConvertToPNG(binding.includeConvertToPNG.check)
        }
    }

    private fun checkConvertToPNG(radioButton: MaterialCheckBox) {
        radioButton.isChecked = true
        // Skips the check animation so the state taken from params shows immediately.
        radioButton.jumpDrawablesToCurrentState()
    }

    private fun uncheckConvertToPNG(radioButton: MaterialCheckBox) {
        radioButton.isChecked = false
        radioButton.jumpDrawablesToCurrentState()
    }

    private fun setupChecks() {
        // Checking enables next, sets convertTo to PNG and disables the GIF row; unchecking
        // disables next and re-enables the GIF row but leaves convertTo as it was.
        binding.includeConvertToPNG.check.setOnCheckedChangeListener { _, isChecked ->
            binding.nextInclude.container.isEnabled = isChecked
            if (isChecked) {
                currentParams?.let { it.convertTo = ConvertImageTo.PNG }
                disableViewGroup(binding.includeConvertToGIF.container)
            } else {
                enableViewGroup(binding.includeConvertToGIF.container)
            }
        }
    }

    private fun disableViewGroup(viewGroup: ViewGroup) {
        viewGroup.isEnabled = false
        // Only direct children are changed; deeper descendants keep their state.
        for (view in viewGroup.children) {
            view.isEnabled = false
        }
    }

    private fun enableViewGroup(viewGroup: ViewGroup) {
        viewGroup.isEnabled = true
        for (view in viewGroup.children) {
            view.isEnabled = true
        }
    }

    private fun setupContainers() {
        // Tapping anywhere on the PNG row flips the checkbox, which fires the change listener
        // above.
        binding.includeConvertToPNG.container.setOnClickListener {
            binding.includeConvertToPNG.check.apply {
                isChecked = !isChecked
            }
        }
        binding.includeConvertToGIF.container.setOnClickListener {
            // The GIF choice skips the next button and goes to its own destination instead of the
            // executor.
            currentParams?.let { it.convertTo = ConvertImageTo.GIF }
            viewModel.setParams(currentParams!!)
            safeExecution {
                findNavController().navigate(ConvertFromJpgToSelectionFragmentDirections.convertToGif())
            }
        }
    }

    private fun setupNextButton() {
        safeExecution {
            binding.nextInclude.text.setText(requireContext().resources.getText(R.string.convert_from_jpg))
        }

        // Params are stored on the view model before navigating.
        binding.nextInclude.container.safeClick {
            viewModel.setParams(currentParams!!)
            navigateToExecutor()
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            // Hands back navigation to the activity's own back handling.
            activity?.onBackPressed()
        }
    }

    private fun setupTexts() {
        // Title and subtitle for both option rows are filled through ResourceUtils.
        ResourceUtils.setupText(
            requireContext(),
            binding.includeConvertToPNG.title,
            R.string.convert_to_png
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeConvertToPNG.subtitle,
            R.string.convert_to_png_desc
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeConvertToGIF.title,
            R.string.convert_to_gif
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeConvertToGIF.subtitle,
            R.string.convert_to_gif_desc
        )
    }
}
