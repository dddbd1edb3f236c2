/*
 * Collects a password twice for the Protect tool, stores it in the shared ProtectParams and hands
 * off to the tool executor. On first resume it initializes the activity-scoped ToolViewModel with
 * the Protect tool and the argument paths, and the view model then publishes params that this
 * screen keeps. Each password row opens a dialog whose accepted text is shown in that row. The
 * next button proceeds only when both rows match and are non-empty, then writes the password into
 * the params, pushes them back to the view model and navigates.
 */
package com.android.ilovepdf.ui.fragment.tools.protect

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentProtectPdfBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.dialog.InputPasswordDialogManager
import com.android.ilovepdf.ui.fragment.tools.split.SplitRangesFragmentDirections
import com.android.ilovepdf.utils.ResourceUtils
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.ProtectParams
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ProtectPdfFragment : Fragment(R.layout.fragment_protect_pdf) {

    private lateinit var binding: FragmentProtectPdfBinding
    /**
     * Scoped to the activity, so the same view model and its params are shared with the executor
     * screen reached by navigation.
     */
    private val viewModel: ToolViewModel by activityViewModel()
    private val safeArgs: ProtectPdfFragmentArgs by navArgs()
    /**
     * Filled only by the params observer; the next button dereferences it with !!, so params must
     * have been published before the click.
     */
    private var currentParams: ProtectParams? = null

    /**
     * Lets onResume tell the first resume from later ones, such as returning from a dialog or
     * another screen.
     */
    private var hasBeenPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentProtectPdfBinding.bind(view)

        binding.root.applyInsetPadding(R.id.appBar)

        observeParams()
        setupViews()
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume initializes the view model, so later resumes don't reset it; null
        // paths become an empty list.
        if (!hasBeenPaused)
            viewModel.init(Tools.Protect, safeArgs.paths?.toList() ?: emptyList())
    }

    override fun onPause() {
        super.onPause()
        hasBeenPaused = true
    }

    private fun observeParams() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            setupParams(it!!)
        }
    }

    private fun setupParams(params: Params) {
        // The view model was initialized with Tools.Protect, so the params are cast to
        // ProtectParams; any other Params type throws ClassCastException here.
        currentParams = params as ProtectParams
    }

    private fun setupViews() {
        setupTexts()
        setupContainers()
        setupNextButton()
    }

    private fun setupTexts() {
        ResourceUtils.setupText(requireContext(), binding.includePassword.title, R.string.password)
        ResourceUtils.setupText(
            requireContext(),
            binding.includePassword.subtitle,
            R.string.password_help
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeConfirm.title,
            R.string.confirm_password
        )
        ResourceUtils.setupText(
            requireContext(),
            binding.includeConfirm.subtitle,
            R.string.password_help
        )

        ResourceUtils.setupText(requireContext(), binding.includeTitle.title, R.string.enter_password)

        // Both subtitles show the help text as a hint until a password is entered in that row.
        binding.includePassword.subtitle.visibility = View.VISIBLE
        binding.includeConfirm.subtitle.visibility = View.VISIBLE
    }

    private fun setupContainers() {

        binding.includePassword.container.setOnClickListener { onPasswordClick() }

        binding.includeConfirm.container.setOnClickListener { onConfirmPasswordClick() }
    }

    private fun onPasswordClick() {
        InputPasswordDialogManager()
            .apply {
                addTitle(resources.getString(R.string.password))
                addAcceptAction { putPassword(it, binding.includePassword.container) }
            }
            .showDialog(requireContext(), binding.root as ViewGroup)
    }

    private fun onConfirmPasswordClick() {
        InputPasswordDialogManager()
            .apply {
                addTitle(resources.getString(R.string.password))
                addAcceptAction { putPassword(it, binding.includeConfirm.container) }
            }
            .showDialog(requireContext(), binding.root as ViewGroup)
    }

    /**
     * A non-empty entry is written into the row's password view and replaces the hint; an empty
     * entry brings the hint back and hides the password view, whose previous text stays in place
     * and is still read by canExecute.
     */
    private fun putPassword(password: String, viewGroup: ViewGroup) {
        if (password.isEmpty()) {
            ResourceUtils.setupText(
                requireContext(),
                viewGroup.findViewById(R.id.subtitle),
                R.string.password_help
            )
            viewGroup.findViewById<View?>(R.id.subtitle)?.visibility = View.VISIBLE
            viewGroup.findViewById<View?>(R.id.password)?.visibility = View.GONE
        } else {
            ResourceUtils.setupText(
                requireContext(),
                viewGroup.findViewById(R.id.password),
                password
            )
            viewGroup.findViewById<View?>(R.id.subtitle)?.visibility = View.GONE
            viewGroup.findViewById<View?>(R.id.password)?.visibility = View.VISIBLE
        }
    }

    private fun setupNextButton() {
        binding.nextInclude.text.setText(
            this@ProtectPdfFragment.requireContext().resources.getText(R.string.protect_pdf)
        )
        binding.nextInclude.container.safeClick {
            if (canExecute()) {
                // prepareParams must run before setParams so the view model receives params that
                // already carry the password.
                prepareParams()
                viewModel.setParams(currentParams!!)
                navigateToExecutor()
            }
        }
    }

    private fun prepareParams() {
        // Only the first row's text is stored; canExecute has already required both rows to be
        // equal.
        currentParams!!.password = binding.includePassword.password.text.toString()
    }

    private fun navigateToExecutor() {
        // Navigation goes through the executeTool action generated for SplitRangesFragment, run
        // inside safeExecution.
        SplitRangesFragmentDirections.executeTool().let { direction ->
            safeExecution { findNavController().navigate(direction) }
        }
    }

    /**
     * Compares the text of both password views: "abc" and "abc" gives true, "abc" and "abd" gives
     * false, and two empty rows give false because of the non-empty checks.
     */
    private fun canExecute(): Boolean {
        with(binding) {
            return includePassword.password.text.toString() == includeConfirm.password.text.toString()
                    && includePassword.password.text.toString().isNotEmpty()
                    && includeConfirm.password.text.toString().isNotEmpty()
        }
    }
}
