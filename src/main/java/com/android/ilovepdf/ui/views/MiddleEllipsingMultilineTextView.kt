package com.android.ilovepdf.ui.views

import android.content.Context
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that, when its text needs more than maxLines, cuts the middle out and keeps the
 * start and the end, so a long file name still shows its extension: "Annual rep…2024.pdf".
 */
class MiddleEllipsingMultilineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var fullText: CharSequence = ""
    private var isEllipsizing = false

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!isEllipsizing) fullText = text ?: ""
        super.setText(text, type)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        if (width <= 0 || maxLines == Int.MAX_VALUE) return
        val fitted = fitText(width)
        if (fitted.toString() != text.toString()) {
            isEllipsizing = true
            setText(fitted)
            isEllipsizing = false
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * The full text when it fits in maxLines; otherwise the longest start + ELLIPSIS + end, found by
     * halving the number of kept characters.
     */
    private fun fitText(width: Int): CharSequence {
        if (fits(fullText, width)) return fullText
        var low = 0
        var high = fullText.length
        while (low < high) {
            val keep = (low + high + 1) / 2
            if (fits(middleEllipsized(keep), width)) low = keep else high = keep - 1
        }
        return middleEllipsized(low)
    }

    private fun middleEllipsized(keep: Int): CharSequence {
        val startLength = (keep + 1) / 2
        val endLength = keep / 2
        return fullText.subSequence(0, startLength).toString() + ELLIPSIS +
            fullText.subSequence(fullText.length - endLength, fullText.length)
    }

    private fun fits(text: CharSequence, width: Int): Boolean =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setIncludePad(includeFontPadding)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .build()
            .lineCount <= maxLines

    companion object {
        private const val ELLIPSIS = "\u2026"
    }
}
