/*
 * Renders HTML strings as Compose text in two ways. Each composable parses its input with the
 * legacy HTML mode, then rebuilds the result as an annotated string. HtmlTextWithLinks keeps only
 * link spans, making each one clickable and passing its URL to the caller's callback.
 * HtmlTextButton keeps only style spans, drawing them in the primary colour and emphasized weight,
 * and makes the whole text a single rounded, clickable button.
 */
package com.android.ilovepdf.ui.components.texts

import android.text.style.StyleSpan
import android.text.style.URLSpan
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.utils.isTabletCompose

@Composable
fun HtmlTextWithLinks(
    html: String,
    onClick: (String) -> Unit = {},
    align: TextAlign = TextAlign.Center,
) {
    val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    val annotated = buildAnnotatedString {
        // The parsed plain text is appended unchanged, so offsets read from the spanned text still
        // line up with the annotated string when links are added.
        append(spanned.toString())

        // Only URLSpan ranges become links; other formatting from the HTML is dropped.
        spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            val url = span.url

            val linkStyles = TextLinkStyles(
                style = SpanStyle(
                    color = ILovePDFColors.current.text.primary,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.None
                )
            )

            // Keyed on both the callback and the URL, so the listener is rebuilt whenever either
            // changes and a click always reports its own link's URL.
            val listener = remember(onClick, url) {
                LinkInteractionListener { onClick(url!!) }
            }

            addLink(
                clickable = LinkAnnotation.Clickable(
                    tag = "URL",
                    styles = linkStyles,
                    linkInteractionListener = listener
                ),
                start = start,
                end = end
            )
        }
    }

    // On tablets the text spans half the available width; elsewhere it spans the full width.
    Text(
        text = annotated,
        modifier = Modifier.fillMaxWidth(if (isTabletCompose()) 0.5f else 1f),
        style = TextStyle(
            color = colorResource(R.color.text_secondary),
            textAlign = align,
            lineHeight = 24.sp
        )
    )
}

@Composable
fun HtmlTextButton(
    text: String,
    modifier: Modifier = Modifier,
    onNavigateTo: () -> Unit,
) {
    val typography = ILovePDFTypography.current
    val annotatedString = buildAnnotatedString {
        val spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Each styled span is emphasized, with the text around it appended as plain text
        val emphasizedColorSpans = spanned.getSpans(0, spanned.length, StyleSpan::class.java)
            .sortedBy { spanned.getSpanStart(it) }
        var last = 0
        for (span in emphasizedColorSpans) {
            // Clamping to the previous end keeps overlapping or nested spans from appending text
            // twice. For example, with spans [0,5) and [1,3), the second span becomes [5,5), which
            // is empty.
            val start = spanned.getSpanStart(span).coerceAtLeast(last)
            val end = spanned.getSpanEnd(span).coerceAtLeast(start)
            append(spanned.subSequence(last, start))

            withStyle(
                SpanStyle(
                    color = ILovePDFColors.current.text.primary,
                    fontWeight = typography.label.large.emphasized.fontWeight
                )
            ) {
                append(spanned.subSequence(start, end))
            }
            last = end
        }
        // The text after the last span is plain; with no StyleSpan that is the whole text.
        append(spanned.subSequence(last, spanned.length))
    }

    // Clip comes before clickable so the click ripple stays inside the rounded corners. Padding
    // comes after clickable, so the padded area is part of the click target.
    Box(
        modifier = modifier.clip(RoundedCornerShape(8.dp)).clickable { onNavigateTo() }.padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ){
        Text(
            text =  annotatedString,
            color = colorResource(R.color.text_secondary),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
