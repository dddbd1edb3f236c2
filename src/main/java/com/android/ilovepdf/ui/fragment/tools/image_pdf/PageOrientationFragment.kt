/*
 * Lets the user choose portrait or landscape orientation for an image-to-PDF job, writing the
 * choice straight into the params object held by the activity-scoped ToolViewModel. Each time
 * paramsLiveData emits, the value is cast to ImageToPdfParams, stored in currentParams, and the
 * two option rows are rebuilt: labels and icons first, then the checked state from the stored
 * orientation, then the listeners. The two radio buttons sit in separate included rows, so the
 * check listeners keep them mutually exclusive by hand.
 */
package com.android.ilovepdf.ui.fragment.tools.image_pdf

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentPageOrientationBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.Orientation
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PageOrientationFragment : Fragment(R.layout.fragment_page_orientation) {

    private lateinit var binding: FragmentPageOrientationBinding
    private val viewModel: ToolViewModel by activityViewModel()
    /**
     * Points at the latest emitted params object, so the listeners change that object's
     * orientation in place.
     */
    private var currentParams: ImageToPdfParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPageOrientationBinding.bind(view)
        view.run {
            binding.root.applyInsetPadding(R.id.appBar)
        }
        setupObservers()
        setupToolbar()
    }

    private fun setupObservers() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            // Throws ClassCastException if the view model holds params for a different tool.
            currentParams = it as ImageToPdfParams
            setupViews()
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            safeExecution { findNavController().navigateUp() }
        }
    }

    private fun setupViews() {
        setupText(binding.includePortrait.title, R.string.portrait)
        setupText(binding.includeLandscape.title, R.string.landscape)
        setupTextDrawable(binding.includePortrait.title, R.drawable.ic_portrait)
        setupTextDrawable(binding.includeLandscape.title, R.drawable.ic_landscape)
        // On the first emission no listeners exist yet, so restoring the stored orientation does
        // not write back to the params.
        setupInitialValues()
        setupCheckListeners()
        setupContainers()
    }

    private fun setupCheckListeners() {
        binding.run {
            includePortrait.check.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    currentParams?.orientation = Orientation.PORTRAIT
                    includeLandscape.check.isChecked = !isChecked
                }
            }
            includeLandscape.check.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    currentParams?.orientation = Orientation.LANDSCAPE
                    includePortrait.check.isChecked = !isChecked
                }
            }
        }
    }

    private fun setupContainers() {
        binding.run {
            includePortrait.container.setOnClickListener {
                check(includePortrait.check)
            }
            includeLandscape.container.setOnClickListener {
                check(includeLandscape.check)
            }
        }
    }

    private fun setupInitialValues() {
        // The `!!` relies on the observer assigning currentParams before calling setupViews; any
        // other orientation leaves both buttons unchecked.
        when (currentParams!!.orientation) {
            Orientation.LANDSCAPE -> checkWithoutAnimation(binding.includeLandscape.check)
            Orientation.PORTRAIT -> checkWithoutAnimation(binding.includePortrait.check)
            else -> {}
        }
    }

    private fun checkWithoutAnimation(radioButton: MaterialRadioButton) {
        radioButton.run {
            isChecked = true
            // Skips the check animation so the restored state shows instantly.
            jumpDrawablesToCurrentState()
        }
    }

    /**
     * Setting an already-checked button to true changes nothing, so tapping the selected row has
     * no effect.
     */
    private fun check(radioButton: MaterialRadioButton) {
        radioButton.isChecked = true
    }

    private fun setupText(view: TextView, @StringRes textRes: Int) {
        view.text = resources.getString(textRes)
    }

    private fun setupTextDrawable(view: TextView, @DrawableRes drawableRes: Int) {
        // Puts the icon on the left side; a 0 leaves the other sides without a drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }
}
