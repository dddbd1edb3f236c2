/*
 * Turns server block responses into UI block models for list screens and news pages. Each block's
 * type string picks one private mapper, which casts the untyped data to the matching response
 * class and fills a UI model. Most missing fields become empty strings, zero, fixed colours or
 * empty lists, but multimedia configs, "space" data and home sections must be present or mapping
 * throws. Image and multimedia mappers fall back to the light URL when no dark URL is given, and
 * portrait or landscape configs fall back to the mobile one. Home sections (favourites, recent
 * files, recent tools) are delegated to homeMapper.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.blocks.block_response.BannerResponseData
import com.android.common.blocks.block_response.Block
import com.android.common.blocks.block_response.BulletCardResponseData
import com.android.common.blocks.block_response.BulletItemData
import com.android.common.blocks.block_response.ButtonResponseData
import com.android.common.blocks.block_response.Cta
import com.android.common.blocks.block_response.DatetimeResponseData
import com.android.common.blocks.block_response.ImageBlockResponseData
import com.android.common.blocks.block_response.ImageWithCaptionResponseData
import com.android.common.blocks.block_response.LottieResponseData
import com.android.common.blocks.block_response.MultimediaConfig
import com.android.common.blocks.block_response.MultimediaProperties
import com.android.common.blocks.block_response.MultimediaResponseData
import com.android.common.blocks.block_response.PremiumBannerResponseData
import com.android.common.blocks.block_response.ShareAppResponseData
import com.android.common.blocks.block_response.SpaceResponseData
import com.android.common.blocks.block_response.TextBlockResponseData
import com.android.domain.models.Section
import com.android.domain.models.SectionType
import com.android.ilovepdf.ui.blocks.NewsUIBlocks
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.blocks.UISpaceBlock
import com.android.ilovepdf.ui.blocks.UnknownUIBlock
import com.android.ilovepdf.ui.blocks.animation_blocks.UILottieBlock
import com.android.ilovepdf.ui.blocks.animation_blocks.UILottieProperties
import com.android.ilovepdf.ui.blocks.animation_blocks.UIShareAppBlock
import com.android.ilovepdf.ui.blocks.banner_blocks.UIBannerBlock
import com.android.ilovepdf.ui.blocks.banner_blocks.UIPremiumBannerBlock
import com.android.ilovepdf.ui.blocks.button_blocks.UIButtonBlock
import com.android.ilovepdf.ui.blocks.cards_block.UIBulletCardBlock
import com.android.ilovepdf.ui.blocks.cards_block.UIBulletItem
import com.android.ilovepdf.ui.blocks.datetime_blocks.UIDatetimeBlock
import com.android.ilovepdf.ui.blocks.home.UIFavoritesBlock
import com.android.ilovepdf.ui.blocks.home.UIHomeNPSBlock
import com.android.ilovepdf.ui.blocks.home.UIRecentFilesBlock
import com.android.ilovepdf.ui.blocks.home.UIRecentToolsBlock
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageBlock
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageProperties
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageWithCaptionBlock
import com.android.ilovepdf.ui.blocks.image_blocks.UISize
import com.android.ilovepdf.ui.blocks.multimedia.UIMultimediaBlock
import com.android.ilovepdf.ui.blocks.multimedia.UIMultimediaConfig
import com.android.ilovepdf.ui.blocks.multimedia.UIMultimediaProperties
import com.android.ilovepdf.ui.blocks.text_blocks.UIDescriptionBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UIEnrichedText
import com.android.ilovepdf.ui.blocks.text_blocks.UISubtitleBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UITextBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UITextProperties
import com.android.ilovepdf.ui.blocks.text_blocks.UITitleBlock
import com.android.ilovepdf.ui.model.RecentFilesUIModel

class BlockMapperImpl(
    private val homeMapper: HomeDomainToModelMapper
) : BlockMapper {

    /**
     * Produces exactly one UI block per input, in input order, because unknown types map to a
     * placeholder instead of being dropped; an empty list gives an empty list.
     */
    override fun mapBlocks(blocks: List<Block>): List<UIBlock> {
        return blocks.map { mapBlock(it) }
    }

    /**
     * The background colour list is passed through unchanged; only the blocks are converted.
     */
    override fun mapNewsBlocks(
        backgroundColor: List<String>,
        blocks: List<Block>
    ): NewsUIBlocks {
        return NewsUIBlocks(
            backgroundColor = backgroundColor,
            blocks = mapBlocks(blocks)
        )
    }

    /**
     * Each branch casts block.data with a nullable cast, so null data gets through to the mapper's
     * defaults, but data of another class throws ClassCastException. "space" uses a non-null cast,
     * so null data there throws. "nps" reads neither data nor cta. Any other type string,
     * including different casing, gives UnknownUIBlock.
     */
    private fun mapBlock(block: Block): UIBlock {
        return when (block.type) {
            "title" -> mapTitleBlock(block.data as TextBlockResponseData?, block.cta)
            "subtitle" -> mapSubtitleBlock(block.data as TextBlockResponseData?, block.cta)
            "description" -> mapDescriptionBlock(block.data as TextBlockResponseData?, block.cta)
            "space" -> UISpaceBlock(height = (block.data as SpaceResponseData).height)
            "text" -> mapTextBlock(block.data as TextBlockResponseData?, block.cta)
            "enriched_text" -> mapEnrichedTextBlock(block.data as TextBlockResponseData?, block.cta)
            "lottie" -> mapLottieBlock(block.data as LottieResponseData?, block.cta)
            "premium_banner" -> mapPremiumBanner(block.data as PremiumBannerResponseData?, block.cta)
            "banner" -> mapBannerBlock(block.data as BannerResponseData?, block.cta)
            "image_with_caption" -> mapImageWithCaption(block.data as ImageWithCaptionResponseData?, block.cta)
            "image" -> mapImageBlock(block.data as ImageBlockResponseData?, block.cta)
            "share_app" -> mapShareAppBlock(block.data as ShareAppResponseData?)
            "nps" -> UIHomeNPSBlock()
            "multimedia" -> mapMultimediaBlock(block.data as MultimediaResponseData?, block.cta)
            "button" -> mapButtonBlock(block.data as ButtonResponseData?, block.cta)
            "favorite" -> mapFavorites(block.data as Section?)
            "recent_files" -> mapRecentFiles(block.data as Section?)
            "recent_tools" -> mapRecentTools(block.data as Section?)
            "datetime" -> mapDatetimeBlock(block.data as DatetimeResponseData?, block.cta)
            "bullet_card" -> mapBulletCardBlock(block.data as BulletCardResponseData?, block.cta)
            else -> UnknownUIBlock()
        }
    }

    /**
     * The five plain text mappers differ only in which UI class wraps the shared text properties
     * and the cta.
     */
    private fun mapTextBlock(
        data: TextBlockResponseData?,
        cta: Cta? = null,
    ) = UITextBlock(
        textProperties = getTextProperties(data),
        cta = cta
    )

    private fun mapTitleBlock(
        data: TextBlockResponseData?,
        cta: Cta? = null,
    ) = UITitleBlock(
        textProperties = getTextProperties(data),
        cta = cta
    )

    private fun mapSubtitleBlock(
        data: TextBlockResponseData?,
        cta: Cta? = null,
    ) = UISubtitleBlock(
        textProperties = getTextProperties(data),
        cta = cta
    )

    private fun mapDescriptionBlock(
        data: TextBlockResponseData?,
        cta: Cta? = null,
    ) = UIDescriptionBlock(
        textProperties = getTextProperties(data),
        cta = cta
    )

    private fun mapEnrichedTextBlock(
        data: TextBlockResponseData?,
        cta: Cta? = null,
    ) = UIEnrichedText(
        textProperties = getTextProperties(data),
        cta = cta
    )

    private fun mapImageBlock(
        data: ImageBlockResponseData?,
        cta: Cta? = null,
    ) = UIImageBlock(
        imageProperties = getImageProperties(data),
        cta = cta
    )

    /**
     * A missing dark URL falls back to the light URL and then to an empty string; for example url
     * "a.png" with urlDark null gives urlDark "a.png". A missing size becomes 0 by 0.
     */
    private fun getImageProperties(data: ImageBlockResponseData?) =
        UIImageProperties(
            url = data?.url ?: "",
            urlDark = data?.urlDark ?: data?.url ?: "",
            size = UISize(
                width = data?.size?.w ?: 0,
                height = data?.size?.h ?: 0
            ),
            alt = data?.alt ?: ""
        )

    /**
     * Null data gives empty text; colour stays null rather than getting a default, so the UI side
     * has to handle a null colour.
     */
    private fun getTextProperties(data: TextBlockResponseData?) =
        UITextProperties(
            text = data?.text ?: "",
            color = data?.color
        )

    /**
     * The image arrives as a nested block whose data is cast to image data, so a nested block
     * carrying any other data class throws. Title and description use the same empty-text defaults
     * as plain text blocks.
     */
    private fun mapImageWithCaption(
        data: ImageWithCaptionResponseData?,
        cta: Cta? = null,
    ) = UIImageWithCaptionBlock(
        imageProperties = getImageProperties(data?.image?.data as ImageBlockResponseData?),
        title = getTextProperties(data?.title),
        description = getTextProperties(data?.description),
        cta = cta
    )

    /**
     * Unlike the text fields, the multimedia part has no default: getMultimediaConfig throws when
     * the banner data, its multimedia or that multimedia's config is null.
     */
    private fun mapBannerBlock(data: BannerResponseData?, cta: Cta? = null): UIBannerBlock {
        return UIBannerBlock(
            multimedia = getMultimediaConfig(data?.multimedia),
            title = getTextProperties(data?.title),
            description = getTextProperties(data?.description),
            backgroundColor = data?.background ?: emptyList(),
            cta = cta
        )
    }

    /**
     * Null data gives time 0 and black text and icon colours.
     */
    private fun mapDatetimeBlock(data: DatetimeResponseData?, cta: Cta? = null): UIDatetimeBlock {
        return UIDatetimeBlock(
            time = data?.time ?: 0L,
            textColor = data?.textColor ?: "#000000",
            iconTint = data?.tint ?: "#000000",
            cta = cta
        )
    }

    /**
     * A missing background becomes a one-entry black list rather than an empty list, while missing
     * items become an empty list.
     */
    private fun mapBulletCardBlock(data: BulletCardResponseData?, cta: Cta? = null): UIBulletCardBlock {
        return UIBulletCardBlock(
            backgroundColor = data?.background ?: listOf("#000000"),
            items = data?.items?.map { mapBulletItem(it) } ?: emptyList(),
            cta = cta
        )
    }

    private fun mapBulletItem(item: BulletItemData): UIBulletItem {
        return UIBulletItem(
            image = getImageProperties(item.image),
            text = getTextProperties(item.text)
        )
    }

    /**
     * Null data reaches the !! and throws NullPointerException. The subsection argument is always
     * left at its default when called from mapBlock.
     */
    private fun mapRecentFiles(
        data: Section? = Section(SectionType.RECENT_FILES, listOf()),
        selectedSubsection: RecentFilesUIModel.Type = RecentFilesUIModel.Type.RECENT_FILES
    ): UIRecentFilesBlock {
        val block = homeMapper.getRecentFilesSection(data!!, selectedSubsection)
        return UIRecentFilesBlock(
            section = block
        )
    }

    /**
     * Null data throws NullPointerException at the !!.
     */
    private fun mapRecentTools(data: Section? = Section(SectionType.RECENT_FILES, listOf())): UIRecentToolsBlock {
        val block = homeMapper.getRecentTools(data!!)
        return UIRecentToolsBlock(section = block)
    }

    /**
     * Null data throws NullPointerException at the !!.
     */
    private fun mapFavorites(data: Section? = Section(SectionType.FAVORITES, listOf())): UIFavoritesBlock {
        val block = homeMapper.getFavorites(data!!)
        return UIFavoritesBlock(section = block)
    }

    /**
     * The type is fixed to "image", and null data or null images throws inside
     * getMultimediaConfig.
     */
    private fun mapPremiumBanner(data: PremiumBannerResponseData?, cta: Cta? = null): UIPremiumBannerBlock {
        return UIPremiumBannerBlock(
            multimedia = getMultimediaConfig("image", data?.images),
            cta = cta
        )
    }

    /**
     * Only the first multimedia range is used. An empty or missing range list gives null here,
     * which then throws in getMultimediaConfig because the config is forced non-null.
     */
    private fun mapShareAppBlock(data: ShareAppResponseData?) =
        UIShareAppBlock(
            multimedia = getMultimediaConfig(data?.multimediaRanges?.getOrNull(0)?.multimedia?.data as MultimediaResponseData?)
        )


    /**
     * Same defaults as image properties (empty URL and alt, 0 by 0 size), but there is no dark
     * URL.
     */
    private fun getLottieProperties(data: LottieResponseData?): UILottieProperties {
        return UILottieProperties(
            url = data?.url ?: "",
            size = UISize(
                width = data?.size?.w ?: 0,
                height = data?.size?.h ?: 0
            ),
            alt = data?.alt ?: ""
        )
    }

    private fun mapLottieBlock(data: LottieResponseData?, cta: Cta? = null)
            = UILottieBlock(properties = getLottieProperties(data), cta = cta)

    private fun mapButtonBlock(data: ButtonResponseData?, cta: Cta? = null): UIButtonBlock {
        return UIButtonBlock(
            text = data?.text ?: "",
            textColor = data?.textColor ?: "",
            buttonColor = data?.buttonColors ?: emptyList(),
            cta = cta
        )
    }

    /**
     * The type defaults to "image" when the data is null or has no type, but the config is
     * required, so null data throws before that default matters. Portrait and landscape fall back
     * to mobile; for example, a config with only mobile set gives three identical property sets.
     */
    private fun getMultimediaConfig(data: MultimediaResponseData?): UIMultimediaConfig {
        val type = data?.type ?: "image"
        val config = data?.config!!

        val mobile = mapMultimediaProperties(config.mobile)
        val portrait = mapMultimediaProperties(config.portrait ?: config.mobile)
        val landscape = mapMultimediaProperties(config.landscape ?: config.mobile)

        return UIMultimediaConfig(
            type = type,
            mobile = mobile,
            portrait = portrait,
            landscape = landscape
        )
    }

    /**
     * Overload for callers that already know the type; it applies the same mobile fallback and
     * also throws on a null config.
     */
    private fun getMultimediaConfig(type: String, data: MultimediaConfig?): UIMultimediaConfig {
        val mobile = mapMultimediaProperties(data!!.mobile)
        val portrait = mapMultimediaProperties(data.portrait ?: data.mobile)
        val landscape = mapMultimediaProperties(data.landscape ?: data.mobile)

        return UIMultimediaConfig(
            type = type,
            mobile = mobile,
            portrait = portrait,
            landscape = landscape
        )
    }

    /**
     * A dark URL that is null, empty or whitespace is replaced by the light URL; for example,
     * urlDark " " with url "b.png" gives "b.png". The URL and size are used as given, and only alt
     * gets an empty default.
     */
    private fun mapMultimediaProperties(config: MultimediaProperties) =
        UIMultimediaProperties(
            url = config.url,
            urlDark = config.urlDark.takeIf { !it.isNullOrBlank() } ?: config.url,
            size = UISize(width = config.size.w, height = config.size.h),
            alt = config.alt ?: ""
        )

    /**
     * The type is read here so the typed overload can be used. A null config still throws, so a
     * multimedia block with no data cannot be mapped.
     */
    private fun mapMultimediaBlock(data: MultimediaResponseData?, cta: Cta? = null): UIMultimediaBlock {
        val type = data?.type ?: "image"
        val multimedia = getMultimediaConfig(type, data?.config)
        return UIMultimediaBlock(multimedia = multimedia, cta = cta)
    }
}
