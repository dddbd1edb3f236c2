/*
 * Converts Android styled text into a Compose AnnotatedString and hex colour strings into Compose
 * colours. toAnnotatedString keeps the plain characters and turns link and style spans into
 * annotations and styles. toComposeColor falls back to gray instead of throwing.
 */
package com.android.ilovepdf.ui.utils

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.android.ilovepdf.R

/**
 * Composable because colorResource reads the colour from the current composition.
 */
@Composable
fun Spanned.toAnnotatedString(): AnnotatedString {
    val builder = AnnotatedString.Builder(this.toString())
    // Fetching spans as Any returns every span type, but only URLSpan and StyleSpan are handled;
    // other spans are dropped, as are StyleSpans with NORMAL style.
    val spans = this.getSpans(0, this.length, Any::class.java)

    for (span in spans) {
        val start = this.getSpanStart(span)
        val end = this.getSpanEnd(span)

        when (span) {
            is URLSpan -> {
                // Links become annotations tagged "URL" that carry the address over the same
                // range, and the text itself gets no link styling here.
                builder.addStringAnnotation("URL", span.url, start, end)
            }

            is StyleSpan -> {
                when (span.style) {
                    // Only bold also sets a 14 sp font size; italic and bold-italic keep the
                    // inherited size.
                    Typeface.BOLD -> builder.addStyle(
                        SpanStyle(
                            color = colorResource(R.color.text_primary),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        start,
                        end
                    )

                    Typeface.ITALIC -> builder.addStyle(
                        SpanStyle(
                            color = colorResource(R.color.text_primary),
                            fontStyle = FontStyle.Italic
                        ),
                        start,
                        end
                    )

                    Typeface.BOLD_ITALIC -> builder.addStyle(
                        SpanStyle(
                            color = colorResource(R.color.text_primary),
                            fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic
                        ),
                        start,
                        end
                    )
                }
            }
        }
    }
    return builder.toAnnotatedString()
}

fun String.toComposeColor(): Color {
    return try {
        // One leading # is stripped and re-added, so "FF0000" and "#FF0000" both parse; parseColor
        // throws on other forms, which yields gray.
        Color(android.graphics.Color.parseColor("#${this.removePrefix("#")}"))
    } catch (e: Exception) {
        Color.Gray
    }
}
