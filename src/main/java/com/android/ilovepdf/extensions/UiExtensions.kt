/*
 * Small Android helpers for sizing dialog windows, mapping cloud providers to icons, running click
 * actions with their exceptions dropped, building HTML-styled text, and resizing, fading and
 * padding views. Each function acts on its receiver when called. The inset and animation helpers
 * register listeners that keep running after the call returns.
 */
package com.android.ilovepdf.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import com.android.common.models.CloudType
import com.android.ilovepdf.R

/**
 * The width is a share of the whole device screen from the system resources, not of the parent.
 * For example, 90 on a 1080 px display gives 972 px, and the height wraps content. This does
 * nothing while dialog or its window is null.
 */
fun DialogFragment.setWidthPercent(percentage: Int) {
    val percent = percentage / 100f
    val dm = Resources.getSystem().displayMetrics
    val rect = dm.run { Rect(0, 0, widthPixels, heightPixels) }
    val percentWidth = rect.width() * percent
    dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}

/**
 * This when has no else branch, so adding a CloudType case stops it compiling until an icon is
 * mapped here.
 */
fun CloudType.getCloudDrawable(): Int {
    return when (this) {
        CloudType.Drive -> R.drawable.ic_cloud_drive
        CloudType.Dropbox -> R.drawable.ic_cloud_dropbox
        CloudType.OneDrive -> R.drawable.ic_cloud_one_drive
        CloudType.SharePoint -> R.drawable.ic_cloud_share_point
    }
}

/**
 * The JvmName avoids a JVM signature clash between this getter and the getCloudDrawable extension
 * function.
 */
@get:JvmName("cloudDrawableValue")
val CloudType.cloudDrawable: Int
    get() = getCloudDrawable()


/**
 * Only the width fills the screen; the height still wraps content.
 */
fun DialogFragment.setFullScreen() {
    dialog?.window?.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}

/**
 * Every Exception, but not an Error, is caught and discarded, so the caller cannot tell that the
 * action failed.
 */
fun safeExecution(actionToExecute: () -> Unit) {
    try {
        actionToExecute()
    } catch (e: Exception) {
    }
}

/**
 * This replaces any click listener already set on the view.
 */
fun View.safeClick(actionToExecute: () -> Unit) {
    setOnClickListener {
        safeExecution { actionToExecute() }
    }
}

/**
 * The format arguments are substituted before HTML parsing, so any markup inside an argument is
 * also interpreted.
 */
fun Resources.getHtmlSpannedString(@StringRes id: Int, vararg formatArgs: Any): Spanned {
    val htmlString = getString(id, *formatArgs)
    return htmlString.toHtmlSpan()
}

fun String.toHtmlSpan(): Spanned {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}

fun TextView.crossOut() {
    // OR-ing the flag keeps the other paint flags, and repeated calls change nothing.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * A null receiver, or a view whose parent is not a ViewGroup, is left alone.
 */
fun View?.removeSelf() {
    (this?.parent as? ViewGroup)?.removeView(this)
}

fun View.animateHeightChange(
        newHeight: Int,
        fadeInView: View,
        fadeOutView: View,
        animationDuration: Long = 300
) {
    // The animation starts from the current laid-out height. OvershootInterpolator passes
    // newHeight before settling back on it.
    val heightAnimator = ValueAnimator.ofInt(height, newHeight).apply {
        duration = animationDuration
        interpolator = OvershootInterpolator()
        addUpdateListener { animator ->
            val animatedValue = animator.animatedValue as Int
            // The layoutParams are reassigned rather than only mutated, because the setter
            // requests a new layout on every frame.
            layoutParams = layoutParams.apply {
                height = animatedValue
            }
        }
    }

    val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        addUpdateListener { animator ->
            val alphaValue = animator.animatedValue as Float
            fadeOutView.alpha = alphaValue
        }
        addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // GONE makes the faded view stop taking space once it is invisible.
                        fadeOutView.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                }
        )
    }

    val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener { animator ->
            val alphaValue = animator.animatedValue as Float
            fadeInView.alpha = alphaValue
        }
        addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {
                        // The view is made visible at start because an earlier call may have left
                        // it GONE.
                        fadeInView.visibility = View.VISIBLE
                    }
                }
        )
    }
    val animatorSet = AnimatorSet().apply {
        // Height and fade-out run together, then fade-in follows. The set's duration overrides
        // each child's, so the default run lasts about 600 ms in total.
        play(heightAnimator).with(fadeOutAnimator).before(fadeInAnimator)
        duration = animationDuration
    }
    animatorSet.start()
}

fun View.applyInsetPadding(appBarId: Int? = null, addTopPadding: Boolean = false) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val bottomInset = insets.bottom
        val topInset = insets.top

        // With an appBarId the app bar takes the top inset instead of this view. Without one, the
        // view takes it only when addTopPadding is set, and otherwise keeps its existing top
        // padding.
        val topPadding = if (appBarId == null && addTopPadding) topInset else view.paddingTop

        // The bottom padding is replaced by the system bar inset, so any bottom padding set
        // earlier is lost.
        view.updatePadding(
                bottom = bottomInset,
                top = topPadding,
        )

        appBarId?.let {
            // findViewById searches this view and its descendants; if nothing is found, no view
            // gets the top inset.
            val appBar = view.findViewById<View>(it)
            appBar?.updatePadding(
                    top = topInset,
            )
        }

        // The insets are returned unconsumed, so child views still receive them.
        windowInsets
    }
    // This asks for insets to be dispatched again, so the listener runs even if they were already
    // delivered.
    ViewCompat.requestApplyInsets(this)
}
