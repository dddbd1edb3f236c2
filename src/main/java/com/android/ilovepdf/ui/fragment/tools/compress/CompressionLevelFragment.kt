/*
 * Lets the user pick a compression level for the compress tool, then moves on to running it. On
 * view creation it wires the listeners and starts the activity-scoped view model with the compress
 * tool and the paths from the navigation arguments. Params emitted on paramsLiveData are kept in
 * currentParams and shown on three radio buttons. Checking a button writes its level into that
 * same object. The next button passes the object to the view model and navigates to the executor,
 * and a toolbar item can restore the params after a confirmation dialog.
 */
package com.android.ilovepdf.ui.fragment.tools.compress

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentCompressionLevelBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.dialog.SimpleOptionalDialogFragment
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.CompressParams
import com.solsatro.ilovepdfsdk.params.Compression
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CompressionLevelFragment : Fragment(R.layout.fragment_compression_level) {

    private val viewModel: ToolViewModel by activityViewModel()
    private val safeArgs by navArgs<CompressionLevelFragmentArgs>()
    private lateinit var binding: FragmentCompressionLevelBinding
    /**
     * Null until paramsLiveData first emits. The check listeners change its compressionLevel in
     * place, and this same object is later handed to setParams.
     */
    private var currentParams: CompressParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCompressionLevelBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        setupObservers()
        // Listeners are attached before params arrive, so checkWithoutAnimation in setupParams
        // also fires them. They write the same level back and uncheck the other buttons.
        setupChecks()
        setupNextButton()
        setupContainers()
        setupToolbar()
        // A null paths array becomes an empty list.
        viewModel.init(Tools.Compress, safeArgs.paths?.toList() ?: emptyList())
    }

    private fun navigateToExecutor() {
        safeExecution {
            val action = CompressionLevelFragmentDirections.executeTool()
            findNavController().navigate(action)
        }
    }

    private fun setupObservers() {
        observeParams()
    }

    private fun observeParams() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            // The cast relies on the view model having been started with Tools.Compress. Any other
            // params type throws ClassCastException here.
            setupParams(it as CompressParams)
        }
    }

    private fun setupParams(compressParams: CompressParams) {
        currentParams = compressParams
        // Any other level leaves all three buttons in their current state.
        when (compressParams.compressionLevel) {
            Compression.EXTREME -> binding.extremeCheck.checkWithoutAnimation()
            Compression.RECOMMENDED -> binding.recommendedCheck.checkWithoutAnimation()
            Compression.LOW -> binding.lowCheck.checkWithoutAnimation()
            else -> {}
        }
    }

    private fun MaterialRadioButton.checkWithoutAnimation() {
        isChecked = true
        // Skips the check animation so a restored or initial value appears at once.
        jumpDrawablesToCurrentState()
    }

    /**
     * The three buttons exclude each other by hand. Each listener acts only when its button
     * becomes checked. Unchecking the siblings fires their listeners with false, which do nothing,
     * so there is no loop. For example, checking low sets LOW and unchecks extreme and
     * recommended.
     */
    private fun setupChecks() {
        binding.extremeCheck.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.compressionLevel = Compression.EXTREME
                binding.lowCheck.isChecked = !isChecked
                binding.recommendedCheck.isChecked = !isChecked
            }
        }

        binding.recommendedCheck.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.compressionLevel = Compression.RECOMMENDED
                binding.lowCheck.isChecked = !isChecked
                binding.extremeCheck.isChecked = !isChecked
            }
        }

        binding.lowCheck.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.compressionLevel = Compression.LOW
                binding.extremeCheck.isChecked = !isChecked
                binding.recommendedCheck.isChecked = !isChecked
            }
        }
    }

    /**
     * A tap on a row can only check its button. Tapping a row that is already selected changes
     * nothing, so no listener runs.
     */
    private fun setupContainers() {
        binding.extremeContainer.setOnClickListener {
            binding.extremeCheck.check()
        }
        binding.recommendedContainer.setOnClickListener {
            binding.recommendedCheck.check()
        }
        binding.lowContainer.setOnClickListener {
            binding.lowCheck.check()
        }
    }

    private fun MaterialRadioButton.check() {
        isChecked = true
    }

    private fun setupNextButton() {
        safeExecution {
            binding.nextInclude.text.setText(requireContext().resources.getText(R.string.compress_pdf))
        }
        binding.nextInclude.container.safeClick {
            // Throws if no params were emitted before the click.
            viewModel.setParams(currentParams!!)
            navigateToExecutor()
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.topAppBar.setOnMenuItemClickListener {
            if (it.itemId == R.id.restore_params)
                shouldRestoreParams()

            // Returns true for every menu item, so all clicks count as handled, including ones
            // other than restore.
            return@setOnMenuItemClickListener true
        }
    }

    private fun shouldRestoreParams() {
        SimpleOptionalDialogFragment.Builder()
            .setTitle(getString(R.string.restore_params_title))
            .setDescription(getString(R.string.restore_params_body))
            .setAcceptText(getString(R.string.restore_params_accept))
            .setCancelText(getString(R.string.cancel))
            .setPositiveButtonListener({ _ ->
                viewModel.restoreParams(Tools.Compress)
                // After restoreParams, the observer is re-registered, so whatever paramsLiveData
                // holds is passed through setupParams again. This replaces currentParams and the
                // checked button.
                viewModel.paramsLiveData.removeObservers(viewLifecycleOwner)
                viewModel.paramsLiveData.observe(viewLifecycleOwner) {
                    setupParams(it as CompressParams)
                }
            })
            .setNegativeButtonListener {
            }
            .hideDoNotShowAgain()
            .build()
            .show(childFragmentManager, "RestoreParamsCompress")
    }
}
