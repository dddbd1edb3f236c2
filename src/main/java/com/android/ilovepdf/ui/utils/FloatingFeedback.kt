/*
 * Builds a FloatingFeedbackView from an icon, title and description. When show is called it pins
 * the view to the top of the activity's content frame, and it detaches the view from its parent
 * once the view reports it is hidden.
 */
package com.android.ilovepdf.ui.utils

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.android.ilovepdf.ui.views.FloatingFeedbackView

/**
 * A FloatingFeedbackView laid over the top of an activity's content; it removes itself once
 * hidden.
 */
class FloatingFeedback private constructor(
    private val activity: Activity,
    private val view: FloatingFeedbackView
) {

    fun show() {
        // Without a content frame, nothing is added or shown.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.addView(
            view,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
            )
        )
        view.show()
    }

    companion object {
        fun make(
            activity: Activity,
            @DrawableRes icon: Int,
            @StringRes title: Int,
            @StringRes description: Int
        ): FloatingFeedback {
            val view = FloatingFeedbackView(activity).apply {
                setIcon(icon)
                setTitle(title)
                setDescription(description)
            }
            // Reads the parent at hide time, so a view that is already detached is left alone.
            view.setOnHiddenAction { (view.parent as? ViewGroup)?.removeView(view) }
            return FloatingFeedback(activity, view)
        }
    }
}
