/*
 * Runs endless moving-gradient text effects on a TextView. animateGradient shades all of the text
 * through the paint's shader, while applyGradientOnPattern shades only the regex's captured parts
 * through spans, after layout if the view has no width yet. Each frame translates the gradient's
 * local matrix and redraws. startWhileAttached keeps one such animator per view in a tag and
 * pauses it while the view is detached.
 */
package com.android.ilovepdf.ui.utils

import android.animation.ValueAnimator
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.android.ilovepdf.R

object TextViewUtils {

    fun animateGradient(
        textView: TextView,
        text: String,
        startColor: Int,
        endColor: Int
    ) {
        textView.text = text
        val paint = textView.paint
        val width = paint.measureText(text)

        // The gradient spans twice the text width with startColor at both ends, so under CLAMP it
        // shows startColor beyond either end.
        val shader = LinearGradient(
            0f, 0f, width * 2, textView.textSize,
            intArrayOf(startColor, endColor, startColor),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )

        val animator = ValueAnimator.ofFloat(0f, 2f)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 5000 // Duración de la animación en milisegundos
        animator.addUpdateListener { animation ->
            val matrix = Matrix()
            // The value 0..2 becomes -1..1, sliding the gradient from 2·width left to 2·width
            // right; with width 100, a frame at 0.5 translates by -100.
            val translateValue = (animation.animatedValue as Float) - 1f
            matrix.setTranslate(2 * width * translateValue, 0f)
            paint.shader.setLocalMatrix(matrix)
            textView.invalidate()
        }

        // Configura el shader del paint
        paint.shader = shader
        startWhileAttached(textView, animator)
    }

    fun applyGradientOnPattern(
        textView: TextView,
        regex: String,
        startColor: Int,
        endColor: Int
    ) {
        val text = textView.text.toString()
        val pattern = Regex(regex)

        if (!pattern.containsMatchIn(text)) {
            return
        }

        // The regex needs a first capture group, because every match is replaced by that group:
        // with \*(.+?)\*, "*Pro*" becomes "Pro" and the markers vanish.
        val contentOnly = pattern.replace(text, "$1")
        val spannable = SpannableStringBuilder(contentOnly)

        val width = textView.width
        // A width of 0 means no layout yet. The listener removes itself first so it runs once,
        // then retries with the same arguments.
        if (width == 0) {
            textView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    applyGradientOnPattern(textView, regex, startColor, endColor)
                }
            })
            return
        }

        val gradient = LinearGradient(
            0f, 0f, width * 2f, 0f,
            intArrayOf(startColor, endColor, startColor),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )

        // Search each group after the previous one so repeated groups get their own span
        var searchIndex = 0
        pattern.findAll(text).forEach { matchResult ->
            val group = matchResult.groupValues[1]
            val startIndex = contentOnly.indexOf(group, searchIndex)
            val endIndex = startIndex + group.length
            searchIndex = endIndex
            // Every span gets the same gradient object, so one matrix update moves all highlighted
            // parts together.
            spannable.setSpan(
                ShaderSpan(gradient),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.text = spannable

        val matrix = Matrix()
        // Slides the gradient right by up to the view width and back, 2000 ms each way.
        val animator = ValueAnimator.ofFloat(0f, width.toFloat())
        animator.duration = 2000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE

        animator.addUpdateListener { animation ->
            val translateValue = animation.animatedValue as Float
            matrix.setTranslate(translateValue, 0f)
            gradient.setLocalMatrix(matrix)
            textView.invalidate()
        }

        startWhileAttached(textView, animator)
    }

    /**
     * Starts animator as the only gradient animation of textView: it cancels the one an earlier
     * call started there, and it runs only while the view is attached, so a closed screen is not
     * kept animating, and alive, by it.
     */
    private fun startWhileAttached(textView: TextView, animator: ValueAnimator) {
        // The tag holds the view's current gradient animator. The listener is registered only the
        // first time and reads the tag when called, so it always pauses or resumes the latest
        // animator.
        val previous = textView.getTag(R.id.gradient_animator) as ValueAnimator?
        previous?.cancel()
        if (previous == null) textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = (view.getTag(R.id.gradient_animator) as ValueAnimator).resume()
            override fun onViewDetachedFromWindow(view: View) = (view.getTag(R.id.gradient_animator) as ValueAnimator).pause()
        })
        textView.setTag(R.id.gradient_animator, animator)
        animator.start()
        // A detached view gets a started but paused animator, which the attach listener resumes.
        if (!textView.isAttachedToWindow) animator.pause()
    }
}
