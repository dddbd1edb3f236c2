/*
 * Gson deserializer that reads a block's "type" string and maps it to a class-name suffix. It then
 * deserializes "data" into that class from the block_response package, and reads "cta" as a Cta
 * when present.
 */
package com.android.data.utils

import com.android.common.blocks.block_response.Block
import com.android.common.blocks.block_response.BlockData
import com.android.common.blocks.block_response.Cta
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BlocksDeserializer: JsonDeserializer<Block> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): Block {
        // A null element, or one that is not an object, fails here. A missing "type" fails outside
        // the try, so only an unknown class is recovered.
        return with(json!!.asJsonObject) {
            val type = get("type").asString
            val data = get("data")
            val cta = get("cta")
            // For example, "title" gives the class TextBlockResponseData. An unmapped type such as
            // "quiz" gives a name ending in the package dot, which Class.forName cannot load.
            val className = "com.android.common.blocks.block_response.${type.getClassName()}"
            try {
                Block(
                    type = type,
                    data = context!!.deserialize<BlockData>(data, Class.forName(className)),
                    cta = if (cta != null) context.deserialize(cta, Cta::class.java) else null
                )
            } catch (e: ClassNotFoundException) {
                // Unknown types keep their type string but carry null data, so one unrecognised
                // block does not fail the whole response.
                Block(type, null)
            }
        }
    }

    /**
     * Several text-like types share TextBlockResponseData. The empty fallback makes the class
     * lookup fail on purpose.
     */
    private fun String.getClassName(): String {
        return when(this) {
            "space" -> "SpaceResponseData"
            "datetime" -> "DatetimeResponseData"
            "title" -> "TextBlockResponseData"
            "description" -> "TextBlockResponseData"
            "subtitle" -> "TextBlockResponseData"
            "text", "enriched_text" -> "TextBlockResponseData"
            "share_app" -> "ShareAppResponseData"
            "image" -> "ImageBlockResponseData"
            "image_with_caption" -> "ImageWithCaptionResponseData"
            "multimedia" -> "MultimediaResponseData"
            "premium_banner" -> "PremiumBannerResponseData"
            "bullet_card" -> "BulletCardResponseData"
            "lottie" -> "LottieResponseData"
            "button" -> "ButtonResponseData"
            "banner" -> "BannerResponseData"
            else -> ""
        }
    }
}
