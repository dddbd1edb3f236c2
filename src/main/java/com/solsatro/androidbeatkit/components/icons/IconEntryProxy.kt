/*
 * Draws a BeatKitIcon in one of five states. Each state function builds a BeatKitIconEntry from
 * the icon's drawable resource during composition, then passes modifier, size and style to the
 * entry's function of the same name.
 */
package com.solsatro.androidbeatkit.components.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.icons.BeatKitIcon

class IconEntryProxy(
    private val icon: BeatKitIcon
) {

    /**
     * Two proxies are equal only when they wrap the same icon instance. Wrapping an icon that is
     * merely equal to it is not enough.
     */
    override fun equals(other: Any?): Boolean =
        other is IconEntryProxy && other.icon === icon

    override fun hashCode(): Int = icon.hashCode()

    /**
     * painterResource can only be called inside composition, which is why this helper is
     * composable. The icon's name becomes the content description.
     */
    @Composable
    private fun entry(): BeatKitIconEntry {
        val painter = painterResource(id = icon.resId)

        return BeatKitIconEntry(
            BeatKitIconDefinition(
                icon = painter,
                contentDescription = icon.name,
            )
        )
    }

    /**
     * Each state defaults to 24.dp and token-derived styling.
     */
    @Composable
    fun Enabled(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens,
    ) = entry().Enabled(modifier, size, style)

    @Composable
    fun Disabled(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens,
    ) = entry().Disabled(modifier, size, style)

    @Composable
    fun Active(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens,
    ) = entry().Active(modifier, size, style)

    @Composable
    fun Inactive(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens,
    ) = entry().Inactive(modifier, size, style)

    @Composable
    fun Error(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens,
    ) = entry().Error(modifier, size, style)
}
