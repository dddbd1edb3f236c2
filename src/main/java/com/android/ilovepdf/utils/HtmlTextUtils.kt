/*
 * Formats a string resource with the user's text escaped by htmlEncode, so that text's markup
 * stays literal, then parses the resource's own HTML into a Spanned.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.TextUtils

object HtmlTextUtils {

    fun getHtmlText(context: Context, resource: Int, textToAdd: String): Spanned {
        val text = context.getString(resource, TextUtils.htmlEncode(textToAdd))
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }
}
