/*
 * Shows text in a fixed number of lines; when it overflows, it shortens the text so an ellipsis
 * and a clickable action label fit. The Text reports its width through onTextLayout into state,
 * which re-runs a remembered computation that measures candidate strings with a TextMeasurer.
 * buildCandidate builds those candidates only for measuring. Until a bounded width is known, the
 * plain text is shown.
 */
package com.android.ilovepdf.ui.components.texts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.Constraints

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

@Composable
fun ActionEllipsisText(
    text: String,
    actionText: String,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
    minLines: Int = 3,
    textStyle: TextStyle = ILovePDFTypography.body.large.regular,
    actionTextStyle: SpanStyle = SpanStyle(
        color = ILovePDFColors.current.text.primary,
        fontWeight = FontWeight.W600
    ),
    textColor: Color = ILovePDFColors.current.text.secondary
) {
    val textMeasurer = rememberTextMeasurer()
    // The link reads the callback through this state, so a new lambda runs without being a
    // remember key or forcing a re-measure.
    val currentOnActionClick = rememberUpdatedState(onActionClick)
    // Width reported by the last layout pass; 0 until the text has been laid out once.
    var width by remember { mutableIntStateOf(0) }

    val fitted = remember(text, actionText, minLines, width, textMeasurer, textStyle, actionTextStyle) {
        // Zero means not laid out yet, and Int.MAX_VALUE means unbounded width, so neither can
        // drive truncation.
        if (width <= 0 || width == Int.MAX_VALUE) return@remember AnnotatedString(text)
        val c = Constraints(maxWidth = width)
        fun fits(cut: Int): Boolean = !textMeasurer.measure(
            buildCandidate(text, actionTextStyle, actionText, cut),
            textStyle, maxLines = minLines, constraints = c
        ).hasVisualOverflow
        // If the whole text fits, no action link is added.
        if (!textMeasurer.measure(text, textStyle, maxLines = minLines, constraints = c).hasVisualOverflow)
            return@remember AnnotatedString(text)
        // Binary search for the longest prefix that still fits together with the action text.
        var lo = 0
        var hi = text.length
        var best = 0
        // Searches cut lengths 0..text.length. For length 100, a fit at 50 gives lo=51, and a
        // failure at 75 gives hi=74. best ends as the largest cut that fit, or 0.
        while (lo <= hi) {
            val mid = (lo + hi) / 2
            if (fits(mid)) { best = mid; lo = mid + 1 } else hi = mid - 1
        }
        var safe = text.take(best).trimEnd()
        // Only a real cut drops the partial last word, so "hello wor" becomes "hello". The check
        // lastSpace > 0 keeps a lone first word.
        if (best < text.length) {
            val lastSpace = safe.lastIndexOf(' ')
            if (lastSpace > 0) safe = safe.take(lastSpace).trimEnd()
        }
        buildAnnotatedString {
            append(safe)
            append("… ")
            withLink(LinkAnnotation.Clickable("action", TextLinkStyles(actionTextStyle)) { currentOnActionClick.value() }) {
                append(actionText)
            }
        }
    }

    // The check that the width differs stops state writes once the width is stable.
    Text(
        text = fitted,
        modifier = modifier,
        style = textStyle,
        maxLines = minLines,
        minLines = minLines,
        overflow = TextOverflow.Ellipsis,
        color = textColor,
        onTextLayout = { layout ->
            val w = layout.layoutInput.constraints.maxWidth
            if (w > 0 && w != Int.MAX_VALUE && width != w) width = w
        }
    )
}

/**
 * Candidates match the final prefix, "… " and the action style, but they skip the link and the
 * word trimming.
 */
private fun buildCandidate(text: String, actionStyle: SpanStyle, actionText: String, cut: Int) =
    AnnotatedString.Builder().apply {
        append(text.take(cut).trimEnd())
        append("… ")
        pushStyle(actionStyle)
        append(actionText)
        pop()
    }.toAnnotatedString()
