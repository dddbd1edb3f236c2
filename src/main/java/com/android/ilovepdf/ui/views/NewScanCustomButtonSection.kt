/*
 * A ConstraintLayout that shows a card with an icon, a title and a badge, styles it as active or
 * inactive, and can animate it between an expanded and a collapsed height. In init, XML attributes
 * set the starting active state, icon and text. Every later change to isActive goes through
 * updateCardViewAppearance, so the background, elevation and title style always match it. A tap
 * does something only while the section is inactive: it makes the section active and then calls
 * the listener stored by setCustomOnClickListener. animateCardViewAndContents runs the height,
 * icon, badge and title animations as one AnimatorSet, and isExpanded records the state being
 * animated to.
 */
package com.android.ilovepdf.ui.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ScannerSectionBinding
import com.android.ilovepdf.utils.ResourceUtils

class NewScanCustomButtonSection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : ConstraintLayout(context, attrs) {

    /**
     * Defaults to true, and init overwrites it with the isActive attribute.
     */
    private var isActive = true
    private var customOnClickListener: OnClickListener? = null
    private var animationPlaying = false
    /**
     * Holds the last started set so a call made while it is still running can be detected and
     * ignored.
     */
    private var animatorSet: AnimatorSet? = null
    private val animationDuration = 200L
    /**
     * Starts as true, so a first call to animateCardViewAndContents(true) does nothing.
     */
    private var isExpanded = true

    /**
     * Declared before the init block, so it is already inflated when init sets the icon and text.
     * Inflating with attachToRoot true makes the layout's views children of this view.
     */
    private val binding: ScannerSectionBinding =
        ScannerSectionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.NewScanCustomButtonSection).apply {
            isActive = getBoolean(R.styleable.NewScanCustomButtonSection_isActive, true)
            val iconResId =
                getResourceId(R.styleable.NewScanCustomButtonSection_icon, R.drawable.ic_scanner_images_section)
            setIcon(iconResId)
            val sectionText = getString(R.styleable.NewScanCustomButtonSection_setSectionText)
            setSectionText(sectionText ?: "")
            // The TypedArray must not be used after recycle, so every attribute is read above this
            // line.
            recycle()
        }

        updateCardViewAppearance()
        // Outside callers register through setCustomOnClickListener, because calling
        // setOnClickListener on this view would replace this handler.
        super.setOnClickListener {
            // Taps on an active section are ignored and the listener is not called. A tap can only
            // make the section active, so only setActive(false) makes it inactive again.
            if (!isActive) {
                toggleState()
                customOnClickListener?.onClick(this)
            }
        }
    }

    private fun updateCardViewAppearance() {
        val backgroundRes = if (isActive) R.drawable.new_scan_button_section_active
        else R.drawable.new_scan_button_section_inactive
        binding.cardViewSection.setBackgroundResource(backgroundRes)
        
        // An inactive card is raised to 15 elevation, and an active one lies flat at 0.
        val elevation = if (isActive) 0f else 15f 
        binding.cardViewSection.cardElevation = elevation

        val activeTextColor = ContextCompat.getColor(context, R.color.scanner_section_active_text)
        val inactiveTextColor = ContextCompat.getColor(context, R.color.scanner_section_inactive_text)
        val textColor = if (isActive) activeTextColor else inactiveTextColor
        binding.sectionTitle.setTextColor(textColor)
        binding.sectionTitle.typeface = if (isActive) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    private fun setIcon(iconResId: Int) {
        binding.iconImageView.setImageResource(iconResId)
    }

    fun setSectionText(text: String) {
        binding.sectionTitle.text = text
    }

    /**
     * Changes only the look and does not call the custom listener.
     */
    fun setActive(isActive: Boolean) {
        this.isActive = isActive
        updateCardViewAppearance()
    }

    private fun toggleState() {
        isActive = !isActive
        updateCardViewAppearance()
    }

    fun setCustomOnClickListener(listener: OnClickListener?) {
        this.customOnClickListener = listener
    }

    fun setBadgeText(text: String) {
        binding.badgeTextView.text = text
    }

    fun hideBadge() {
        binding.badgeNewItems.visibility = GONE
    }

    fun showBadge() {
        binding.badgeNewItems.visibility = VISIBLE
    }

    fun animateCardViewAndContents(expand: Boolean) {
        // A request made while a previous set is running is dropped, and isExpanded is not
        // changed.
        if (animatorSet?.isRunning == true) {
            return
        }
        // Nothing happens if the card is already in the requested state.
        if ((isExpanded && expand) || (!isExpanded && !expand)) {
            return
        }
        isExpanded = expand

        // Starts from the current laid-out height, which is 0 if the view has not been laid out
        // yet.
        val startHeight = binding.cardViewSection.height
        // The target is 100 when expanding and 46 when collapsing, converted with ResourceUtils
        // toPx.
        val endHeight = with(ResourceUtils) { (if (expand) 100 else 46).toPx }

        val cardViewAnimator =
            ValueAnimator.ofInt(startHeight, endHeight).apply {
                addUpdateListener { animation ->
                    val height = animation.animatedValue as Int
                    // Assigning layoutParams back requests a new layout, so each frame's height is
                    // applied.
                    var layoutParams = binding.cardViewSection.layoutParams
                    layoutParams.height = height
                    binding.cardViewSection.layoutParams = layoutParams
                }
                duration = animationDuration
                interpolator = AccelerateInterpolator()
            }

        // Set the start and end values for animations
        val iconStartAlpha = if (expand) 0f else 1f
        val iconEndAlpha = if (expand) 1f else 0f
        val iconStartScale = if (expand) 0f else 1f
        val iconEndScale = if (expand) 1f else 0f

        // Setup alpha and scale animations for icon and badge
        val iconAlphaAnimator =
            ObjectAnimator.ofFloat(binding.iconImageView, "alpha", iconStartAlpha, iconEndAlpha)
        val iconScaleXAnimator =
            ObjectAnimator.ofFloat(binding.iconImageView, "scaleX", iconStartScale, iconEndScale)
        val iconScaleYAnimator =
            ObjectAnimator.ofFloat(binding.iconImageView, "scaleY", iconStartScale, iconEndScale)

        val badgeAlphaAnimator =
            ObjectAnimator.ofFloat(binding.badgeNewItems, "alpha", iconStartAlpha, iconEndAlpha)
        val badgeScaleXAnimator =
            ObjectAnimator.ofFloat(binding.badgeNewItems, "scaleX", iconStartScale, iconEndScale)
        val badgeScaleYAnimator =
            ObjectAnimator.ofFloat(binding.badgeNewItems, "scaleY", iconStartScale, iconEndScale)

        // Animate the iconImageView and title to move up/down
        val iconImageTranslationY =
            ObjectAnimator.ofFloat(
                binding.iconImageView,
                "translationY",
                binding.iconImageView.translationY,
                if (expand) 0f else -100f,
            )

        val gap = with(ResourceUtils) { 16.toPx }
        // Example at one pixel per unit: collapsing from 100 to 46 with a gap of 16 and a title 20
        // high gives -((100 - 46 + 16) / 2) + 20 / 2 = -25. Expanding always returns to 0.
        val titleTranslation =
            ObjectAnimator.ofFloat(
                binding.sectionTitle,
                "translationY",
                binding.sectionTitle.translationY,
                if (expand) 0f else -(((startHeight) - (endHeight) + (gap / 1f)) / 2f) +
                        (binding.sectionTitle.height / 2f),
            )

        // Set same duration for the icon animations
        iconAlphaAnimator.duration = animationDuration
        iconScaleXAnimator.duration = animationDuration
        iconScaleYAnimator.duration = animationDuration

        // Play all animations together
        animatorSet = AnimatorSet()
        // All the animators start together, including the card height animator.
        animatorSet?.playTogether(
            cardViewAnimator,
            iconAlphaAnimator,
            iconScaleXAnimator,
            iconScaleYAnimator,
            badgeScaleXAnimator,
            badgeAlphaAnimator,
            badgeScaleYAnimator,
            iconImageTranslationY,
            titleTranslation,
        )
        animatorSet?.start()
    }
}
