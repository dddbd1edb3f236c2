package com.solsatro.androidbeatkit.components.toolbars

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.solsatro.androidbeatkit.R
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.androidbeatkit.theme.BeatKitSizeTokens
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitSpacing

/**
 * A top app bar that displays the brand logo, an optional search icon, and the current user's
 * profile avatar with an optional premium badge overlay.
 *
 * @param avatarUrl URL of the user's avatar image.
 * @param isUserPremium Whether the user is premium; controls the avatar border color and badge.
 * @param showSearchIcon Whether to display the search icon action button. Defaults to `true`.
 * @param onSearchClick Callback invoked when the search icon is tapped.
 * @param onAvatarClick Callback invoked when the avatar image is tapped.
 * @param modifier Modifier applied to the [TopAppBar].
 * @param backgroundColor Background color of the top app bar.
 * @param contentColor Color applied to the title and all action icons.
 */
@Composable
fun BeatKitToolbarWithAvatar(
    avatarUrl: String,
    isUserPremium: Boolean,
    showSearchIcon: Boolean = true,
    onSearchClick: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalBeatKitColors.current.surface.primary,
    contentColor: Color = LocalBeatKitColors.current.text.title,
) {
    val colors = LocalBeatKitColors.current
    val spacing = LocalBeatKitSpacing.current
    // String resources are resolved here because stringResource is composable and cannot be called
    // inside the non-composable semantics lambdas below.
    val searchIconDescription = stringResource(id = R.string.search_icon)
    val profilePictureDescription = stringResource(id = R.string.profile_picture)
    val logoDescription = stringResource(id = R.string.logo_ilovepdf)
    val premiumColor = colors.surface.premium
    val borderBlue = colors.accent.default
    // Premium users get the premium surface color as the avatar ring and everyone else gets the
    // accent color, so the ring alone marks the tier even before the badge loads.
    val borderColor = if (isUserPremium) premiumColor else borderBlue
    val layoutDirection = LocalLayoutDirection.current
    TopAppBar(
        title = {
            Image(
                painter = painterResource(id = R.drawable.logo_ilovepdf),
                contentDescription = logoDescription,
                modifier = Modifier.height(BeatKitSizeTokens.iconSize + spacing._3xs),
            )
        },
        modifier = modifier,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = backgroundColor,
            titleContentColor = contentColor,
            actionIconContentColor = contentColor,
        ),
        actions = {
            if (showSearchIcon) {
                IconButton(
                    onClick = onSearchClick,
                    modifier = Modifier.semantics {
                        // The description and Button role are set on the IconButton itself so a
                        // screen reader announces the search action as one button.
                        contentDescription = searchIconDescription
                        role = Role.Button
                    }
                ) { SearchContentIcon() }
                // The gap before the avatar exists only when the search button does, so a hidden
                // search icon leaves no stray space.
                Spacer(modifier = Modifier.width(spacing._2xs))
            }

            // Avatar with premium badge overlay
            Box(
                modifier = Modifier
                    .size(spacing.xl)
                    .clickable(onClick = onAvatarClick),
                contentAlignment = Alignment.Center,
            ) {
                // Avatar image
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(avatarUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = profilePictureDescription,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .border(1.5.dp, borderColor, CircleShape)
                        .semantics {
                            // The description is repeated in semantics to pair it with the Image
                            // role on the same node.
                            contentDescription = profilePictureDescription
                            role = Role.Image
                        },
                    loading = { AvatarLoadingContent() },
                    error = {
                        AvatarFallbackContent()
                    },
                    contentScale = ContentScale.Crop,
                )
                // The badge is a sibling drawn after the clipped image, so it stacks on top and is
                // not cut to the circle.
                if (isUserPremium) {
                    // This box matches the avatar size so the badge can be pinned to a corner of
                    // the avatar's bounds, and the negative y offset lifts it above the top edge.
                    Box(
                        modifier = Modifier
                            .size(spacing.xl)
                            .offset(
                                x = spacing._3xs,
                                y = -spacing._3xs
                            ),
                        contentAlignment = if (layoutDirection == LayoutDirection.Rtl) {
                            // Start resolves to the right edge under RTL, so the badge stays at
                            // the top-right in both layout directions.
                            Alignment.TopStart
                        } else {
                            Alignment.TopEnd
                        },
                    ) {
                        // Premium badge icon
                        Image(
                            contentScale = ContentScale.Crop,
                            painter = painterResource(id = R.drawable.ic_premium_round_yellow),
                            contentDescription = null, // Decorative element
                            modifier = Modifier.size(BeatKitSizeTokens.iconSize - spacing._2xs)
                        )
                    }
                }
            }

            // Trailing spacing after the avatar
            Spacer(modifier = Modifier.width(spacing.sm))
        },
    )
}

/**
 * Shows the premium ring and badge over the loading or fallback avatar.
 */
@ThemePreviews
@Composable
private fun PremiumToolbarPreview() {
    BeatKitTheme {
        BeatKitToolbarWithAvatar(
            avatarUrl = "",
            isUserPremium = true,
        )
    }
}

/**
 * Shows the accent ring with no badge, for comparison with the premium preview.
 */
@ThemePreviews
@Composable
private fun NonPremiumToolbarPreview() {
    BeatKitTheme {
        BeatKitToolbarWithAvatar(
            avatarUrl = "",
            isUserPremium = false
        )
    }
}

@Composable
private fun SearchContentIcon() {
    BeatKitIcons.searchMd.Enabled(size = BeatKitSizeTokens.iconSize)
}

/**
 * A plain circle in the secondary surface color while the avatar loads.
 */
@Composable
private fun AvatarLoadingContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(CircleShape)
            .background(LocalBeatKitColors.current.surface.secondary),
    )
}

/**
 * Shown when the avatar can't be loaded: the users icon on the secondary surface.
 */
@Composable
private fun AvatarFallbackContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(CircleShape)
            .background(LocalBeatKitColors.current.surface.secondary),
        contentAlignment = Alignment.Center,
    ) {
        BeatKitIcons.users01.Enabled(size = BeatKitSizeTokens.iconSizeSmall)
    }
}
