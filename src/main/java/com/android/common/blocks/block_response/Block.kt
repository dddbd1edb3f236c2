/*
 * Describes one entry of a block page: a type string naming its kind, optional payload data and an
 * optional call to action. The companion constants list the type strings the code knows. The type
 * field is a plain String, so any other value still parses, and data and cta default to null when
 * absent.
 */
package com.android.common.blocks.block_response

data class Block(
    val type: String,
    val data: BlockData? = null,
    val cta: Cta? = null
) {
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
        const val TYPE_BANNER = "banner"
        const val TYPE_PREMIUM_BANNER = "premium_banner"
        const val TYPE_BUTTON = "button"
        const val TYPE_BULLET_CARD = "bullet_card"
        const val TYPE_MULTIMEDIA = "multimedia"
        const val TYPE_RECENT_TOOLS = "recent_tools"
        const val TYPE_DATE_TIME = "datetime"
        const val TYPE_NPS = "nps"
        const val TYPE_RECENT = "recent_files"
        const val TYPE_SHARE_APP = "share_app"
        const val TYPE_FAVORITE = "favorite"
        const val TYPE_ENRICHED_TEXT = "enriched_text"
        const val TYPE_TITLE = "title"
        const val TYPE_SUBTITLE = "subtitle"
        const val TYPE_DESCRIPTION = "description"
        const val TYPE_SPACE = "space"
        const val TYPE_IMAGE_WITH_CAPTION = "image_with_caption"
        const val TYPE_LOTTIE = "lottie"
    }
}
