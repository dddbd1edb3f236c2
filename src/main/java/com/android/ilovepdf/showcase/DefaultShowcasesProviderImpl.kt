/*
 * Returns a fixed list holding a single content editor showcase, keyed by the shared id constant.
 */
package com.android.ilovepdf.showcase

import com.android.ilovepdf.R

class DefaultShowcasesProviderImpl : DefaultShowcasesProvider {
    /**
     * A new list is built on each call: string resources supply the texts and a raw resource
     * supplies the media.
     */
    override fun getShowcases() = listOf(
        DefaultShowcase(
            DefaultShowcasesProvider.CONTENT_EDITOR_ID,
            R.string.showcase_content_editor_title,
            R.string.showcase_content_editor_subtitle,
            R.string.showcase_content_editor_description,
            R.raw.edit_and_redaction
        )
    )
}
