// Stand-in for the Nutrient/PSPDFKit SDK settings top bar (com.pspdfkit.internal; no registry serves the SDK): a
// back button and a title, plus the dialog-size check the settings screen uses.
package com.pspdfkit.internal

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.StringRes

/** The settings shown under the top bar; the stand-in bar itself reads nothing from it. */
class SettingsTopbarModel

class SettingsTopbarView(context: Context, model: SettingsTopbarModel) : LinearLayout(context) {
    private val back = ImageButton(context).apply { setImageResource(android.R.drawable.ic_menu_revert) }
    private val title = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(back)
        addView(title)
    }

    fun setTitle(@StringRes titleRes: Int) = title.setText(titleRes)

    fun setBackButtonOnClickListener(listener: View.OnClickListener?) = back.setOnClickListener(listener)

    fun setBackButtonVisible(visible: Boolean, animate: Boolean) {
        back.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTopInset(inset: Int) = setPadding(paddingLeft, inset, paddingRight, paddingBottom)
}

object DialogUtils {
    /** True when a dialog of the given size fits on the screen, so it is shown as a dialog rather than full screen. */
    @JvmStatic
    fun hasFixedDialogSize(resources: Resources, @DimenRes widthRes: Int, @DimenRes heightRes: Int): Boolean {
        val metrics = resources.displayMetrics
        return resources.getDimensionPixelSize(widthRes) < metrics.widthPixels && resources.getDimensionPixelSize(heightRes) < metrics.heightPixels
    }
}
