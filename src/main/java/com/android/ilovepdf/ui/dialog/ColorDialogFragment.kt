/*
 * Shows a color picker dialog where the user either taps a preset swatch or types a hex code, and
 * keeps the code field, the preview swatch and the grid's selection in step. Every change goes
 * through the code text field: a swatch tap or the initial value writes the field, and its
 * TextWatcher then updates the preview, currentValue and the list selection. OK passes
 * currentValue to a ColorSelectedCallback taken from the parent fragment or, failing that, the
 * hosting activity, and then dismisses. Build it with getInstance so the starting code arrives in
 * the arguments bundle.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.DialogColorBinding
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.ui.adapter.ColorAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.ColorModel
import com.android.ilovepdf.utils.ResourceUtils

class ColorDialogFragment :
    DialogFragment(),
    ItemListener<ColorModel> {
    interface ColorSelectedCallback {
        fun onColorSelected(colorSelected: String)
    }

    private var callback: ColorSelectedCallback? = null
    private val adapter: ColorAdapter by lazy {
        ColorAdapter(this)
    }

    // Color code
    private var currentValue: String = DEFAULT_COLOR

    // Views
    private lateinit var binding: DialogColorBinding

    override fun onStart() {
        super.onStart()
        // Tablets get a width of 50 percent and other devices 90, passed to setWidthPercent.
        val widthPercent = if (ResourceUtils.isTablet(requireContext())) {
            50
        } else {
            90
        }
        setWidthPercent(widthPercent)
        // Transparent background for the dialog window
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    companion object {
        private const val DEFAULT_COLOR = "#000000"
        private const val SELECTED_VALUE = "SELECTED_VALUE"

        /**
         * A null selectedValue falls back to black, so the stored argument is never null.
         */
        fun getInstance(selectedValue: String? = DEFAULT_COLOR): ColorDialogFragment {
            val fragment = ColorDialogFragment()
            val bundle =
                Bundle().also {
                    it.putString(SELECTED_VALUE, selectedValue ?: DEFAULT_COLOR)
                }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            DialogColorBinding
                .inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs after setupViews so the text watcher is already installed when the initial code is
        // written, which lets that write also drive the preview and the list selection.
        setupInitialValues()
    }

    private fun setupViews() {
        setupRecycler()
        setupAdapter()
        setupCodeEditText()
        setupButtons()
    }

    private fun setupRecycler() {
        binding.recycler.adapter = adapter
        binding.recycler.setToGrid()
    }

    private fun setupAdapter() {
        adapter.setupItems(ColorModel.DEFAULT_COLORS)
    }

    /**
     * Writing the code after selecting makes the watcher select the same color again through
     * refreshList and also update the preview and currentValue.
     */
    override fun onItemClickListener(item: ColorModel) {
        adapter.selectItem(item)
        refreshCode(item.code)
    }

    private fun setupCodeEditText() {
        binding.colorCode.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    // No necessary
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // No necessary
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        handleManualCode(s.toString())
                    }
                }
            },
        )
    }

    private fun handleManualCode(code: String) {
        // Only input of exactly seven characters starting with '#' is applied: "#FF0000" passes,
        // while partial text like "#FF0" or an eight-digit "#80FF0000" is ignored, leaving the
        // preview and currentValue at their last values.
        if (code.startsWith("#") && code.length == 7) {
            refreshPreview(code)
            refreshList(code)
        }
    }

    private fun refreshPreview(code: String) {
        try {
            // currentValue is set before parsing. If parsing fails, for example with "#GGGGGG",
            // the catch writes "#000000" into the field, the watcher runs again, and this
            // assignment then resets currentValue to black.
            this.currentValue = code
            binding.colorPreview.setBackgroundColor(Color.parseColor(currentValue))
        } catch (e: Exception) {
            refreshCode(DEFAULT_COLOR)
        }
    }

    private fun refreshCode(code: String) {
        binding.colorCode.setText(code)
    }

    private fun refreshList(code: String) {
        // The selection is passed to the adapter as a new ColorModel built only from the code.
        adapter.selectItem(ColorModel(code))
    }

    private fun setupInitialValues() {
        // Falls back to black both when there are no arguments and when the key is absent.
        val value = arguments?.getString(SELECTED_VALUE, DEFAULT_COLOR) ?: DEFAULT_COLOR
        this@ColorDialogFragment.currentValue = value
        refreshCode(value)
    }

    private fun setupButtons() {
        binding.okButton.setOnClickListener {
            // With no callback attached, OK only dismisses.
            callback?.onColorSelected(currentValue)
            dialog?.dismiss()
        }
        binding.cancelButton.setOnClickListener {
            dialog?.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws when there is no parent fragment or the parent lacks the interface,
            // and the catch then tries the activity.
            this.callback = parentFragment as ColorSelectedCallback
        } catch (e: Exception) {
            tryToAttachActivityCallback()
        }
    }

    private fun tryToAttachActivityCallback() {
        try {
            // If the activity lacks the interface too, callback stays null and the dialog works
            // without reporting a choice.
            this.callback = activity as ColorSelectedCallback
        } catch (e: Exception) {
            // No necessary
        }
    }
}
