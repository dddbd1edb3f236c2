/*
 * Call to action attached to a Block, made of a type string plus string parameters. The constants
 * name known action types, but type is an unchecked String.
 */
package com.android.common.blocks.block_response

data class Cta(
    val type: String,
    val params: Map<String, String>
) {
    companion object {
        const val TYPE_NEWS_LINK = "news_link"
        const val TYPE_PREMIUM = "premium"
        const val TYPE_PDF_READER = "pdf_reader"
        const val TYPE_IMAGE_VIEWER = "image_viewer"
        const val CONTENT_EDITOR = "content_editor"
        const val TYPE_TEMPLATE = "template_link"
        const val TYPE_TABS_LINK = "tabs_link"
        const val TYPE_WEB_LINK = "web_link"
    }
}
