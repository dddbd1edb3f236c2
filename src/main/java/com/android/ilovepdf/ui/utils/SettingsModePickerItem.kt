/*
 * Builds a settings option from an inflated layout holding an icon and a label, both coloured by
 * one color state list. The constructor reads XML attributes for label, icon, tint, activation and
 * label visibility, then recycles them. On every drawable state change, such as activation, press
 * or enable, applyTint re-tints the icon and re-colours the label for the new state, so the item
 * follows its state without manual refresh.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.android.ilovepdf.R

class SettingsModePickerItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private val label: TextView
    /**
     * Shared tint for icon and label; falls back to the platform darker_gray list when the
     * attribute is absent.
     */
    private var colorStateList: ColorStateList?

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this layout lets findViewById below find the inflated children.
        inflater.inflate(R.layout.view_settings_mode_picker_item, this, true)
        icon = findViewById(R.id.icon)
        label = findViewById(R.id.label)
        isFocusable = true
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.SettingsModePickerItem, defStyleAttr, 0
        )
        val ignoreTint = a.getBoolean(R.styleable.SettingsModePickerItem_iLovepPDF_reader_settings_ignoreTint, false)
        isActivated = a.getBoolean(R.styleable.SettingsModePickerItem_iLovepPDF_reader_settings_activated, false)
        val colorStateList = a.getColorStateList(R.styleable.SettingsModePickerItem_iLovepPDF_reader_settings_itemTint)
        this.colorStateList = if (colorStateList == null) {
            ContextCompat.getColorStateList(context, android.R.color.darker_gray)
        } else {
            colorStateList
        }
        // -1 marks a missing icon attribute, in which case no icon is set.
        val joinResId = a.getResourceId(R.styleable.SettingsModePickerItem_iLovepPDF_reader_settings_buttonIcon, -1)
        if (joinResId != -1) {
            val drawable = AppCompatResources.getDrawable(context, joinResId)
            if (drawable != null) {
                var tintedDrawable = drawable
                // ignoreTint only skips this initial tint; applyTint still tints the icon on every
                // later state change.
                if (!ignoreTint) {
                    tintedDrawable = DrawableCompat.wrap(drawable.mutate())
                    DrawableCompat.setTintList(tintedDrawable, this.colorStateList)
                }
                icon.setImageDrawable(tintedDrawable)
            }
        }
        label.text = a.getText(R.styleable.SettingsModePickerItem_iLovepPDF_reader_settings_label)
        label.setTextColor(this.colorStateList)
        // The label shows unless showLabel is explicitly false.
        label.visibility =
            if (a.getBoolean(R.styleable.SettingsModePickerItem_iLovepPDF_reader_settings_showLabel, true)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The TypedArray must be recycled after the last attribute read.
        a.recycle()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        applyTint()
    }

    private fun applyTint() {
        val drawable = icon.drawable
        if (drawable != null && colorStateList != null) {
            // mutate keeps the tint from spreading to other users of the same drawable resource.
            val wrappedDrawable = DrawableCompat.wrap(drawable.mutate())
            wrappedDrawable.state = drawableState
            DrawableCompat.setTintList(wrappedDrawable, colorStateList)
            // SRC_IN paints the tint colour wherever the icon is opaque, replacing the icon's own
            // colours.
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)

            // Update the drawable & text color
            icon.setImageDrawable(wrappedDrawable)
            // Uses the colour for the current state, or the list's default when no state entry
            // matches.
            label.setTextColor(colorStateList!!.getColorForState(drawableState, colorStateList!!.defaultColor))
        }
    }

    /**
     * Child views get the same enabled flag so their own states match this item.
     */
    override fun setEnabled(enabled: Boolean) {
        icon.isEnabled = enabled
        label.isEnabled = enabled
        super.setEnabled(enabled)
    }
}
