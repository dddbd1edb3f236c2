/*
 * Shows a two-option toggle built from an inflated layout, with a text label and a selection
 * indicator for each option. Clicking a label or calling selectFirst or selectSecond moves the
 * selection: currentState records the active option, the labels' selected flags are updated, and
 * an animated transition swaps which indicator is visible. Only clicks notify the registered
 * ToggleCallback, so code that sets the state itself gets no callback.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.transition.TransitionManager
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.utils.ViewTransformUtil

class ToggleWithText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        const val NONE_SELECTED = -1
        const val FIRST_SELECTED = 0
        const val SECOND_SELECTED = 1
    }

    private val firstOption: TextView
    private val secondOption: TextView

    private val firstSelectedView: View
    private val secondSelectedView: View

    private var toggleCallback: ToggleCallback? = null
    /**
     * Starts at NONE_SELECTED so the selectFirst call in init is not skipped by the same-state
     * check and the first indicator is shown.
     */
    private var currentState: Int = NONE_SELECTED

    init {
        // The views must be looked up here before setupAttrs writes their text and before the
        // click listeners are attached.
        LayoutInflater.from(context).inflate(R.layout.toggle_with_text, this, true).also {
            firstOption = findViewById(R.id.text1)
            secondOption = findViewById(R.id.text2)

            firstSelectedView = findViewById(R.id.option1Selected)
            secondSelectedView = findViewById(R.id.option2Selected)

            firstOption.isSelected = true
            secondOption.isSelected = false
        }

        attrs?.let(this::setupAttrs)

        setupClickOptions()
        selectFirst()
    }

    private fun setupAttrs(attrs: AttributeSet) {
        // Labels come from the text1 and text2 attributes, falling back to R.string.unknown when
        // an attribute is missing; the typed array is recycled once both ids are read.
        val attributeTypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.toggle_with_text, 0, 0
        )

        setupText(
            firstOption,
            attributeTypedArray.getResourceId(
                R.styleable.toggle_with_text_text1,
                R.string.unknown
            )
        )

        setupText(
            secondOption,
            attributeTypedArray.getResourceId(
                R.styleable.toggle_with_text_text2,
                R.string.unknown
            )
        )

        attributeTypedArray.recycle()
    }

    private fun setupText(textView: TextView, textResource: Int) {
        textView.text = resources.getText(textResource)
    }

    private fun setupClickOptions() {
        firstOption.setOnClickListener { selectFirstOption() }
        secondOption.setOnClickListener { selectSecondOption() }
    }

    /**
     * Choosing the option already active returns at once, so repeated clicks fire no callback and
     * replay no transition; manual is false for the public select calls.
     */
    private fun selectFirstOption(manual: Boolean = true) {
        if (currentState == FIRST_SELECTED)
            return

        currentState = FIRST_SELECTED
        secondOption.isSelected = false
        firstOption.isSelected = true

        showFirstSelected()

        if (manual)
            toggleCallback?.onFirstOptionSelected()
    }

    private fun selectSecondOption(manual: Boolean = true) {
        if (currentState == SECOND_SELECTED)
            return

        currentState = SECOND_SELECTED
        secondOption.isSelected = true
        firstOption.isSelected = false

        showSecondSelected()
        if (manual)
            toggleCallback?.onSecondOptionSelected()
    }

    private fun showFirstSelected() {

        // The delayed transition must start before the visibility changes below so that the layout
        // change they cause is animated over 350 ms.
        TransitionManager.beginDelayedTransition(
            findViewById(R.id.container), ViewTransformUtil.createViewTransform(
                context,
                true,
                secondSelectedView,
                firstSelectedView
            ).also { it.duration = 350 }
        )
        firstSelectedView.visibility = View.VISIBLE
        secondSelectedView.visibility = View.GONE
    }

    private fun showSecondSelected() {

        TransitionManager.beginDelayedTransition(
            findViewById(R.id.container), ViewTransformUtil.createViewTransform(
                context,
                true,
                firstSelectedView,
                secondSelectedView
            ).also { it.duration = 350 }
        )

        firstSelectedView.visibility = View.GONE
        secondSelectedView.visibility = View.VISIBLE
    }

    fun selectFirst() {
        selectFirstOption(false)
    }

    fun selectSecond() {
        selectSecondOption(false)
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    fun addCallback(callback: ToggleCallback) {
        this.toggleCallback = callback
    }

    interface ToggleCallback {

        fun onFirstOptionSelected()

        fun onSecondOptionSelected()
    }

}
