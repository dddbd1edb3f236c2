/*
 * Builds a scrollable catalogue screen that previews each kind of UI block using fixed sample
 * data. The sample values are grouped into titled BlocksSection entries. BlockListContent renders
 * one collapsible row per section, and ExpandableListItem lays out the header for each row. When a
 * row is opened, it draws every block in its section through that block's own PrintBlock. Each row
 * keeps its own expanded flag, and the rows share only these read-only sample lists.
 */
package com.android.ilovepdf.ui.blocks.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.extensions.parse
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.blocks.banner_blocks.UIBannerBlock
import com.android.ilovepdf.ui.blocks.cards_block.UIBulletCardBlock
import com.android.ilovepdf.ui.blocks.cards_block.UIBulletItem
import com.android.ilovepdf.ui.blocks.datetime_blocks.UIDatetimeBlock
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageBlock
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageProperties
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageWithCaptionBlock
import com.android.ilovepdf.ui.blocks.image_blocks.UISize
import com.android.ilovepdf.ui.blocks.text_blocks.UIDescriptionBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UIEnrichedText
import com.android.ilovepdf.ui.blocks.text_blocks.UISubtitleBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UITextBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UITextProperties
import com.android.ilovepdf.ui.blocks.text_blocks.UITitleBlock
import com.android.ilovepdf.ui.jetTheme.AppTypography

/**
 * Shared sample text reused by the text blocks, the image caption and the bullet items, so editing
 * it changes all of them at once.
 */
private val textProperties = UITextProperties(
    text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua",
    color = "#000000"
)

/**
 * The same properties object backs both image blocks below.
 */
private val uiImageProperties = UIImageProperties(
    url = "https://i.ibb.co/chYV73t/Mask-group.png",
    size = UISize(width = 358, height = 300),
    alt = ""
)

/**
 * This one bullet item is repeated four times in the card block, so every row of that card looks
 * identical.
 */
private val bulletItem = UIBulletItem(
    image = UIImageProperties(
        url = "https://i.ibb.co/vjDJHfQ/magic-wand-1.png",
        size = UISize(width = 20, height = 20),
        alt = ""
    ),
    text = textProperties
)

/**
 * The enriched-text entry copies the shared text but replaces it with a string of nested strong/em
 * tags and inline span styles, so UIEnrichedText is given markup to render.
 */
private val textBlocks = listOf(
    UITitleBlock(textProperties),
    UITextBlock(textProperties),
    UISubtitleBlock(textProperties),
    UIDescriptionBlock(textProperties),
    UIEnrichedText(
        textProperties = textProperties.copy(text = "Lorem ipsum dolor <strong>sit amet</strong>, consectetur <em>adipiscing elit</em>, sed do <em><strong>eiusmod tempor</strong></em> <span style=\"text-decoration: underline;\">incididunt</span> ut <span style=\"text-decoration: line-through;\">labore et dolore</span> magna aliqua")
    )
)

/**
 * The time is a fixed millisecond value, so the preview shows the same moment on every run.
 */
private val dateTimeBlocks = listOf<UIDatetimeBlock>(
    UIDatetimeBlock(
        time = 1707146364000,
        textColor = "#000000",
        iconTint = "#000000"
    )
)

private val imageBlocks = listOf(
    UIImageBlock(
        imageProperties = uiImageProperties
    ),
    UIImageWithCaptionBlock(
        imageProperties = uiImageProperties,
        title = textProperties,
        description = textProperties
    )
)

private val cardBlocks: List<UIBulletCardBlock> = listOf(
    UIBulletCardBlock(
        backgroundColor = listOf("#ffffff"),
        items = listOf(bulletItem, bulletItem, bulletItem, bulletItem)
    )
)

/**
 * This list has no entries, so the Banner blocks header still appears but opens to nothing except
 * the top spacer.
 */
private val bannerBlocks: List<UIBannerBlock> = listOf()

/**
 * The order of this list is the order of rows on screen.
 */
private val blockSections = listOf(
    BlocksSection(
        title = "Text blocks",
        blocks = textBlocks
    ),
    BlocksSection(
        title = "Datetime blocks",
        blocks = dateTimeBlocks
    ),
    BlocksSection(
        title = "Image blocks",
        blocks = imageBlocks
    ),
    BlocksSection(
        title = "Card blocks",
        blocks = cardBlocks
    ),
    BlocksSection(
        title = "Banner blocks",
        blocks = bannerBlocks
    )
)


@Composable
fun BlockListContent(modifier: Modifier = Modifier) {
    // The background colour is parsed from a hex string and then set to 0.6 alpha, so whatever
    // lies behind the column shows through.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(Color.parse("#F5F5FA").copy(alpha = 0.6f))
    ) {
        // Rows are addressed by position in blockSections. Each row receives the caller's
        // modifier, not the one carrying fillMaxSize and the background.
        items(blockSections.size) { index ->
            ExpandableListItem(modifier, blockSections[index])
        }
    }
}

@Composable
private fun ExpandableListItem(modifier: Modifier, section: BlocksSection) {
    // rememberSaveable keeps each row's open state across configuration changes and while the row
    // is scrolled out of the LazyColumn. Every row starts collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clickable {
                    // Padding is applied before clickable, so the touch target is the area inside
                    // the 16 dp padding.
                    expanded = !expanded
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives the title all the width the icon leaves, which pushes the arrow to
            // the end of the row.
            Text(
                text = section.title,
                modifier = modifier.weight(1f),
                style = AppTypography.title()
            )
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = "arrow"
            )
        }
        // While collapsed, once the exit animation ends, the block list is not composed at all.
        AnimatedVisibility(expanded) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = modifier.height(12.dp))
                section.blocks.forEach { block ->
                    block.PrintBlock(modifier)
                    // Gaps are 12 dp before the first block and 16 dp after each block, so the
                    // five text blocks get 12 + 5 × 16 = 92 dp of spacing in total.
                    Spacer(modifier = modifier.height(16.dp))
                }
            }
        }
    }
}
