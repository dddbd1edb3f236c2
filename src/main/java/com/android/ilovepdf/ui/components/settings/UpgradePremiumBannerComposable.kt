/*
 * Draws a tappable upgrade-to-premium banner. An outer Box stacks two layers of equal height. The
 * first is a column: a 13 dp spacer, a 92 dp grey clickable strip, then another 13 dp spacer. The
 * second is a crown image layer drawn over it, so the image can reach above and below the strip.
 * The strip holds a bold title and a one-line scrolling subtitle, with a small faded grey spacer
 * at each end of the subtitle. The layout direction is read once and used for both the subtitle
 * offset and the fades.
 */
package com.android.ilovepdf.ui.components.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.utils.endFadingEdge
import com.android.ilovepdf.ui.utils.startFadingEdge

@Composable
fun UpgradePremiumBannerComposable(onClick: () -> Unit) {
    // Both children fill the width and start at the top. This lets the image layer lie directly
    // over the text column instead of beside it.
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Read once here because it is needed twice: for the subtitle's RTL branch and as an
            // argument to both fading-edge helpers.
            val direction = LocalLayoutDirection.current

            // The heights add up as 13 + 92 + 13 = 118 dp, which matches the image layer. The
            // crown can therefore extend 13 dp past the grey strip at the top and at the bottom.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(13.dp)
            )

            // Only this 92 dp strip has the click handler, so the 13 dp margins above and below it
            // do not call onClick.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(92.dp)
                    .background(colorResource(R.color.grey_10))
                    .clickable { onClick() }
            ) {
                // The row has a single child that takes 55% of the width, so the text keeps to the
                // leading side. The crown layer covers the trailing 50%, which means the last 5%
                // of the text column lies under the image.
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Texto a la izquierda
                    Column(
                        modifier = Modifier.fillMaxWidth(0.55f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Línea 1: Título
                        Text(
                            text = stringResource(R.string.upgrade_to_premium),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            color = colorResource(R.color.banner_text_color),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )

                        // Fixed 8 dp gap between the two-line title and the one-line subtitle.
                        Spacer(modifier = Modifier.height(8.dp))

                        // Línea 2: Subtítulo desplazándose
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            // The marquee scrolls at 50 dp per second and stops after 5
                            // iterations. Between repeats it leaves 30% of the container width as
                            // blank space. The 0.98 width leaves a small gap at the end. In RTL
                            // the text is shifted 8 dp instead of getting 4 dp of end padding. The
                            // 16 sp first-line indent lines the text up with the title's 16 dp
                            // horizontal padding at the default font scale.
                            Text(
                                text = stringResource(R.string.first_7_days_free),
                                modifier = Modifier.Companion
                                    .fillMaxWidth(0.98f)
                                    .basicMarquee(
                                        iterations = 5,
                                        spacing = MarqueeSpacing.fractionOfContainer(0.3f),
                                        velocity = 50.dp
                                    )
                                    .then(
                                        if (direction == LayoutDirection.Rtl)
                                            Modifier.offset(x = 8.dp)
                                        else
                                            Modifier.padding(end = 4.dp)
                                    ),
                                color = colorResource(R.color.banner_text_color),
                                fontSize = 14.sp,
                                maxLines = 1,
                                style = TextStyle(
                                    textIndent = TextIndent(firstLine = 16.sp)
                                )
                            )

                            // ---  EFECTO DE FADE START ---
                            Spacer(
                                modifier = Modifier
                                    .width(20.dp)
                                    .height(20.dp)
                                    .startFadingEdge(0.3f, direction)
                                    .background(colorResource(R.color.grey_10))
                            )

                            // --- EFECTO DE FADE END ---
                            Spacer(
                                modifier = Modifier
                                    .width(20.dp)
                                    .height(20.dp)
                                    .endFadingEdge(0.3f, direction)
                                    .background(colorResource(R.color.grey_10))
                                    .align(Alignment.BottomEnd)
                            )

                        }
                    }
                }
            }

            // Bottom 13 dp margin, matching the top spacer to give the 118 dp total.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(13.dp)
            )
        }

        // Caja que contiene la imagen, superpuesta
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(118.dp)
                .zIndex(1f), // Para asegurarse que la imagen esté sobre el texto si es necesario
            contentAlignment = Alignment.BottomEnd // La imagen se dibujará en la parte inferior derecha
        ) {
            // Because fillMaxWidth(0.5f) comes first, the width is already set to half, and
            // fillMaxSize can only stretch the height to 118 dp. BottomEnd follows the layout
            // direction, so in RTL this half sits on the left.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .fillMaxSize()
                    .padding(end = 4.dp)
            ) {
                // A null contentDescription marks the crown as decorative, so accessibility
                // services skip it. The image is scaled to fit inside the half-width box.
                Image(
                    painter = painterResource(id = R.drawable.premium_crown_banner),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

/**
 * Renders the banner in the IDE preview with a click handler that does nothing.
 */
@Preview
@Composable
fun PreviewUpgradePremiumComposable() {
    UpgradePremiumBannerComposable(onClick = {})
}
