/*
 * Shows a bottom sheet where the user edits PDF reader settings: transition, page layout, scroll
 * direction, theme, grayscale and page binding. `getInstance` puts a `PDFReaderSettings` into the
 * arguments, and `onViewCreated` reads it into `currentSettings` before `setupViews` runs. The
 * `setup*` methods need it non-null, because they dereference it with `!!`. Each option button
 * writes one field of `currentSettings` and calls `onOptionClick` to move the activated highlight
 * within its group. When the fragment pauses, the edited object goes to the host activity through
 * `ReaderSettingsListener`.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PdfReaderSettingsBottomSheetBinding
import com.android.ilovepdf.ui.model.PDFReaderSettings
import com.android.ilovepdf.ui.utils.disable
import com.android.ilovepdf.ui.utils.enable
import com.android.ilovepdf.ui.utils.onClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PdfReaderSettingsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in `onViewCreated`, changed in place by every click handler, and passed to the listener
     * in `onPause`.
     */
    private var currentSettings: PDFReaderSettings? = null

    /**
     * Stays null when the host activity does not implement the interface, and then `onPause`
     * reports nothing.
     */
    private var callback: ReaderSettingsListener? = null

    private lateinit var binding: PdfReaderSettingsBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = PdfReaderSettingsBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireDialog() as BottomSheetDialog).setDismissWithAnimation(true)
        // Without a `SETTINGS` argument the sheet starts from a default `PDFReaderSettings`, so
        // the later `!!` reads cannot fail.
        currentSettings = arguments?.getParcelable(SETTINGS) ?: PDFReaderSettings()

        setupViews()

        // When shown, the sheet is forced to the expanded state so all option groups are visible
        // at once.
        dialog?.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setupViews() {
        setupPageTransition()
        setupPageLayout()
        setupScrollDirection()
        setupTheme()
        setupGrayScale()
        setupPageBinding()
    }

    private fun setupPageTransition() {
        // The initial highlight of each button comes from its activated state matching the stored
        // value, for example `JUMP` activates only the jump button.
        binding.pspdfTransitionJumpButton.isActivated = currentSettings!!.transition == PDFReaderSettings.Transition.JUMP
        binding.pspdfTransitionContinuousButton.isActivated = currentSettings!!.transition == PDFReaderSettings.Transition.CONTINUOUS

        binding.pspdfTransitionJumpButton.onClick {
            currentSettings?.transition = PDFReaderSettings.Transition.JUMP
            // Leaving continuous mode turns the single and double layout buttons back on after the
            // continuous handler disabled them.
            enable(binding.pspdfLayoutSingleButton, binding.pspdfLayoutDoubleButton)
            onOptionClick(it, listOf(binding.pspdfTransitionContinuousButton))
        }

        // Continuous scrolling only supports the automatic page layout
        binding.pspdfTransitionContinuousButton.onClick {
            currentSettings?.transition = PDFReaderSettings.Transition.CONTINUOUS
            disable(binding.pspdfLayoutSingleButton, binding.pspdfLayoutDoubleButton)
            onOptionClick(it, listOf(binding.pspdfTransitionJumpButton))
            // Clicking the auto button, rather than assigning the field, runs that button's
            // handler, so the field and the highlight stay in step.
            binding.pspdfLayoutAutoButton.callOnClick()
        }

        // The continuous handler is replayed when the sheet opens so the layout buttons start
        // disabled for a stored `CONTINUOUS` transition. The auto button's handler is only
        // registered later, in `setupPageLayout`.
        if (currentSettings!!.transition == PDFReaderSettings.Transition.CONTINUOUS) {
            binding.pspdfTransitionContinuousButton.callOnClick()
        }
    }

    private fun setupPageLayout() {
        binding.pspdfLayoutSingleButton.isActivated = currentSettings!!.pageLayout == PDFReaderSettings.PageLayout.SINGLE
        binding.pspdfLayoutDoubleButton.isActivated = currentSettings!!.pageLayout == PDFReaderSettings.PageLayout.DOUBLE
        binding.pspdfLayoutAutoButton.isActivated = currentSettings!!.pageLayout == PDFReaderSettings.PageLayout.AUTOMATIC

        binding.pspdfLayoutSingleButton.onClick {
            currentSettings?.pageLayout = PDFReaderSettings.PageLayout.SINGLE
            onOptionClick(it, listOf(binding.pspdfLayoutDoubleButton, binding.pspdfLayoutAutoButton))
        }

        binding.pspdfLayoutDoubleButton.onClick {
            currentSettings?.pageLayout = PDFReaderSettings.PageLayout.DOUBLE
            onOptionClick(it, listOf(binding.pspdfLayoutSingleButton, binding.pspdfLayoutAutoButton))
        }

        // Automatic is the only layout left selectable while the transition is continuous.
        binding.pspdfLayoutAutoButton.onClick {
            currentSettings?.pageLayout = PDFReaderSettings.PageLayout.AUTOMATIC
            onOptionClick(it, listOf(binding.pspdfLayoutDoubleButton, binding.pspdfLayoutSingleButton))
        }
    }

    private fun setupScrollDirection() {
        binding.pspdfScrollHorizontalButton.isActivated = currentSettings!!.scrollDirection == PDFReaderSettings.ScrollDirection.HORIZONTAL
        binding.pspdfScrollVerticalButton.isActivated = currentSettings!!.scrollDirection == PDFReaderSettings.ScrollDirection.VERTICAL

        binding.pspdfScrollHorizontalButton.onClick {
            currentSettings?.scrollDirection = PDFReaderSettings.ScrollDirection.HORIZONTAL
            onOptionClick(it, listOf(binding.pspdfScrollVerticalButton))
        }

        binding.pspdfScrollVerticalButton.onClick {
            currentSettings?.scrollDirection = PDFReaderSettings.ScrollDirection.VERTICAL
            onOptionClick(it, listOf(binding.pspdfScrollHorizontalButton))
        }
    }

    private fun setupTheme() {
        binding.pspdfThemeDefaultButton.isActivated = currentSettings!!.theme == PDFReaderSettings.Theme.DEFAULT
        binding.pspdfThemeNightButton.isActivated = currentSettings!!.theme == PDFReaderSettings.Theme.NIGHT

        binding.pspdfThemeDefaultButton.onClick {
            currentSettings?.theme = PDFReaderSettings.Theme.DEFAULT
            onOptionClick(it, listOf(binding.pspdfThemeNightButton))
        }

        binding.pspdfThemeNightButton.onClick {
            currentSettings?.theme = PDFReaderSettings.Theme.NIGHT
            onOptionClick(it, listOf(binding.pspdfThemeDefaultButton))
        }
    }

    private fun setupGrayScale() {
        // `== true` treats a null `currentSettings` as grayscale off.
        binding.itemSwitch.isChecked = currentSettings?.grayScale == true
        // Without this, setting the initial checked state would play the switch thumb animation.
        binding.itemSwitch.jumpDrawablesToCurrentState()
        binding.itemSwitch.setOnCheckedChangeListener { _, isChecked ->
            currentSettings?.grayScale = isChecked
        }
        // A tap anywhere on the row flips the switch, and the checked-change listener then stores
        // the new value.
        binding.switchContainer.setOnClickListener {
            binding.itemSwitch.isChecked = !binding.itemSwitch.isChecked
        }
    }

    private fun setupPageBinding() {
        binding.pageBindingLeft.isActivated = currentSettings!!.pageBinding == PDFReaderSettings.PageBinding.LEFT_EDGE
        binding.pageBindingRight.isActivated = currentSettings!!.pageBinding == PDFReaderSettings.PageBinding.RIGHT_EDGE

        binding.pageBindingLeft.onClick {
            currentSettings?.pageBinding = PDFReaderSettings.PageBinding.LEFT_EDGE
            onOptionClick(it, listOf(binding.pageBindingRight))
        }

        binding.pageBindingRight.onClick {
            currentSettings?.pageBinding = PDFReaderSettings.PageBinding.RIGHT_EDGE
            onOptionClick(it, listOf(binding.pageBindingLeft))
        }
    }

    /**
     * Makes each button group behave like a radio group: one view becomes activated and the listed
     * views are cleared. `refreshDrawableState` makes state-list backgrounds redraw for the new
     * activated flag.
     */
    private fun onOptionClick(viewToActivate: View, viewsNotActivated: List<View>) {
        viewToActivate.isActivated = true
        viewToActivate.refreshDrawableState()
        for (view in viewsNotActivated) {
            view.isActivated = false
            view.refreshDrawableState()
        }
    }

    override fun onStart() {
        super.onStart()
        // On devices where `R.bool.isTablet` is true, the dialog window wraps its content width
        // and fills the height instead of using the default bottom sheet size.
        if (context?.resources?.getBoolean(R.bool.isTablet) == true) {
            dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,  WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the activity does not implement `ReaderSettingsListener`, or is null, the cast
            // throws. The exception is swallowed and `callback` stays null.
            callback = activity as ReaderSettingsListener
        } catch (e: Exception) { }
    }

    override fun onPause() {
        super.onPause()
        // Settings are reported once per pause, which includes dismissal, rather than on every
        // click. The listener receives the same object the handlers changed.
        currentSettings?.let {
            callback?.onConfigurationChanged(it)
        }
    }

    /**
     * Implemented by the host activity to receive the edited settings.
     */
    interface ReaderSettingsListener {
        fun onConfigurationChanged(userSettings: PDFReaderSettings)
    }

    companion object {

        private const val SETTINGS = "SETTINGS"

        /**
         * Creates the sheet with the settings stored under `SETTINGS`, the key `onViewCreated`
         * reads. A sheet created without it falls back to defaults.
         */
        fun getInstance(settings: PDFReaderSettings): PdfReaderSettingsBottomSheet {
            return PdfReaderSettingsBottomSheet().apply {
                arguments = Bundle().apply { putParcelable(SETTINGS, settings) }
            }
        }
    }

}
