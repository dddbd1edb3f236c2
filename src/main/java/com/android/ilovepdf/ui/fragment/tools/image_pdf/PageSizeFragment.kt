/*
 * Lets the user pick the page size (fit, A4 or letter) for an image-to-PDF job whose params come
 * from an activity-scoped ToolViewModel. Each emission of paramsLiveData stores the params, labels
 * the three option rows, checks the radio for the current page size, and then attaches the click
 * and check listeners. Checking a radio writes its size into the stored params object and unchecks
 * the other two, so the three buttons act as one exclusive group. The toolbar's navigation icon
 * goes back up the nav stack.
 */
package com.android.ilovepdf.ui.fragment.tools.image_pdf

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentPageSizeBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.PageSize
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PageSizeFragment : Fragment(R.layout.fragment_page_size) {

    private lateinit var binding: FragmentPageSizeBinding
    /**
     * Scoped to the activity, so this fragment uses the same ToolViewModel instance as the
     * activity's other fragments.
     */
    private val viewModel: ToolViewModel by activityViewModel()
    private var currentParams: ImageToPdfParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPageSizeBinding.bind(view)
        with(binding.root) {
            applyInsetPadding(R.id.appBar)
        }
        setupObservers()
        setupToolbar()
    }

    private fun setupObservers() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            // Throws ClassCastException if the emitted params are any other type.
            currentParams = it as ImageToPdfParams
            // Runs again on every emission, which replaces all listeners and re-applies the
            // checked state.
            setupViews()
        }
    }

    private fun setupToolbar() =
        binding.topAppBar.setNavigationOnClickListener {
            safeExecution {
                findNavController().navigateUp()
            }
        }

    private fun setupViews() {
        setupText(binding.includeFit.title, R.string.fit)
        setupText(binding.includeFit.subtitle, R.string.fit_help)

        setupText(binding.includeA4.title, R.string.a4)
        setupText(binding.includeA4.subtitle, R.string.a4_help)

        setupText(binding.includeLetter.title, R.string.letter)
        setupText(binding.includeLetter.subtitle, R.string.letter_help)

        // On the first emission no check listeners exist yet, so setting the initial radio does
        // not write the page size back or uncheck the others.
        setupInitialValues()
        setupCheckListeners()
        setupContainers()
    }

    private fun setupCheckListeners() {
        // Only the checked case acts, so the listeners that fire when the other two buttons are
        // unchecked do nothing and cannot loop.
        binding.includeFit.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.pageSize = PageSize.FIT
                binding.includeA4.check.isChecked = !isChecked
                binding.includeLetter.check.isChecked = !isChecked
            }
        }
        binding.includeA4.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.pageSize = PageSize.A4
                binding.includeFit.check.isChecked = !isChecked
                binding.includeLetter.check.isChecked = !isChecked
            }
        }
        binding.includeLetter.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentParams?.pageSize = PageSize.LETTER
                binding.includeA4.check.isChecked = !isChecked
                binding.includeFit.check.isChecked = !isChecked
            }
        }
    }

    private fun setupContainers() {
        binding.includeFit.container.setOnClickListener {
            // Tapping anywhere on the row checks its radio, which in turn triggers that radio's
            // check listener.
            binding.includeFit.check.check()
        }
        binding.includeA4.container.setOnClickListener {
            binding.includeA4.check.check()
        }
        binding.includeLetter.container.setOnClickListener {
            binding.includeLetter.check.check()
        }
    }

    private fun setupInitialValues() {
        // The !! relies on the observer having set currentParams just before this call. Any other
        // page size leaves no radio checked.
        when (currentParams!!.pageSize) {
            PageSize.A4 -> binding.includeA4.check.checkWithoutAnimation()
            PageSize.LETTER -> binding.includeLetter.check.checkWithoutAnimation()
            PageSize.FIT -> binding.includeFit.check.checkWithoutAnimation()
            else -> return
        }
    }

    private fun MaterialRadioButton.checkWithoutAnimation() {
        isChecked = true
        // Snaps the button's drawable to its checked state without running the transition
        // animation.
        jumpDrawablesToCurrentState()
    }

    private fun MaterialRadioButton.check() {
        isChecked = true
    }

    private fun setupText(view: TextView, textRes: Int) {
        view.text = resources.getString(textRes)
    }
}
