/*
 * Holds a fixed list of home-screen blocks built in code. The block types are plain strings, so
 * they must match the strings that the code reading Block.type compares against.
 */
package com.android.domain.defaultValues

import com.android.common.blocks.block_response.Block
import com.android.common.blocks.block_response.MultimediaConfig
import com.android.common.blocks.block_response.MultimediaProperties
import com.android.common.blocks.block_response.PremiumBannerResponseData
import com.android.common.blocks.block_response.SizePropertiesData

object HomeDefaultValues {
    /**
     * Four blocks, in order: recent_files, premium_banner, favorite and recent_tools. Only the
     * premium banner carries data. Its portrait, landscape and mobile variants share one image URL
     * and a 428 by 127 size, so every orientation gets the same image at a width-to-height ratio
     * of about 3.37.
     */
    val blocks = listOf(
        Block(type = "recent_files"),
        Block(
            type = "premium_banner",
            data = PremiumBannerResponseData(
                MultimediaConfig(
                    portrait = MultimediaProperties(
                        url = "https://imagedelivery.net/ACCOUNT_HASH/e67283ff-e50e-49b1-db4a-c741c5b73100/public",
                        size = SizePropertiesData(
                            w = 428,
                            h = 127,
                        ),
                    ),
                    landscape = MultimediaProperties(
                        url = "https://imagedelivery.net/ACCOUNT_HASH/e67283ff-e50e-49b1-db4a-c741c5b73100/public",
                        size = SizePropertiesData(
                            w = 428,
                            h = 127,
                        ),
                    ),
                    mobile = MultimediaProperties(
                        url = "https://imagedelivery.net/ACCOUNT_HASH/e67283ff-e50e-49b1-db4a-c741c5b73100/public",
                        size = SizePropertiesData(
                            w = 428,
                            h = 127,
                        ),
                    ),
                )
            )
        ),
        Block(type = "favorite"),
        Block(type = "recent_tools"),
    )
}
