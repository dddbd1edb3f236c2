/*
 * Renders a tappable banner card from block data: the media fills the card, and a gradient strip
 * over its lower half carries a title and a description. UIBannerBlock implements UIBlock, so a
 * caller hands PrintBlock a Modifier and the block lays itself out. Both the card and the media
 * send a tap to CtaClickUtil when a cta is present. Text and overlay colors are parsed from the
 * strings stored in the block.
 */
package com.android.ilovepdf.ui.blocks.banner_blocks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.extensions.parse
import com.android.ilovepdf.extensions.parseTextColor
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.blocks.multimedia.PrintMultimedia
import com.android.ilovepdf.ui.blocks.multimedia.UIMultimediaConfig
import com.android.ilovepdf.ui.blocks.text_blocks.UITextProperties
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.utils.CtaClickUtil

/**
 * Only the first backgroundColor entry is read, so the list must hold at least one value; an empty
 * list throws when the overlay indexes it.
 */
class UIBannerBlock(
    val multimedia: UIMultimediaConfig,
    val title: UITextProperties,
    val description: UITextProperties,
    val backgroundColor: List<String>,
    override val cta: Cta? = null
    ): UIBlock {

    @Composable
    override fun PrintBlock(
        modifier: Modifier
    ) {
        // The context is read here during composition because the click lambdas run later, outside
        // composition, where LocalContext.current cannot be read.
        val context = LocalContext.current

        // This outer box puts a 16dp margin around the card.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
        // When cta is null the tap is accepted but does nothing.
        Card(
            onClick = {
                cta?.let {
                    CtaClickUtil.onCtaClick(
                        context = context,
                        cta
                    )
                }
            },
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(12.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 8.dp, // Optional: add some elevation for a card effect
            )
        ) {
            // Box draws its children in order, so the media is painted first and the gradient
            // overlay is painted over it, anchored to the bottom edge.
            Box(
                modifier = modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The media gets the same cta handler, so a tap on the media has the same effect
                // as a tap on the card.
                PrintMultimedia(
                    modifier,
                    multimedia,
                    false,
                    onClick = {
                        cta?.let {
                            CtaClickUtil.onCtaClick(
                                context = context,
                                cta
                            )
                        }
                    }
                )
                // The overlay is half the card's height. The three colors are spread evenly, so it
                // fades from transparent to the background color over its top half and stays solid
                // below that. For example, on a 200dp card the overlay is 100dp tall: it fades
                // over 50dp, then is solid for the last 50dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.5f)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color.parse(backgroundColor[0]),
                                    Color.parse(backgroundColor[0])
                                ),
                                tileMode = TileMode.Decal
                            )
                        ),
                    contentAlignment = Alignment.BottomCenter
                ) {
                // The column sits at the bottom of the overlay, which keeps the text over the
                // solid part of the gradient.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title color comes from its own properties, not from the banner
                    // background.
                    Text(
                        title.text,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.parseTextColor(title.color),
                        style = AppTypography.blockSubtitle()
                    )

                    // This spacer adds a 4dp gap between the title and the description.
                    Spacer(modifier.height(4.dp))

                    // A description longer than three lines is clipped at the third line.
                    Text(
                        description.text,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.parseTextColor(description.color),
                        style = AppTypography.caption(),
                        maxLines = 3,
                    )
                }
            }
          }
        }
    }
}
}
