/*
 * Builds the two side-navigation layouts for wide screens: a compact rail and a full drawer, each
 * listing every entry of NAV_TOP_LEVEL_DESTINATIONS. Both mark the entry equal to
 * selectedDestination as selected, swapping in its selectedIcon and highlight colors, and pass
 * clicks back through navigateToTopLevelDestination instead of navigating themselves. A
 * contextual-mode flag stops navigation in both, and a premium upsell appears at the bottom only
 * when the user model reports premium == false. Two previews render MainNavigationRail and
 * MainPermanentNavigationDrawer with sample data.
 */
package com.android.ilovepdf.ui.components.navigation

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.navigation3.runtime.NavKey
import com.android.domain.models.UserType
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.activity.LoginActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.cards.UserProfileCard
import com.android.ilovepdf.ui.components.images.CircularPremiumView
import com.android.ilovepdf.ui.components.images.UserCircularImageView
import com.android.ilovepdf.ui.navigation.Home
import com.android.ilovepdf.ui.navigation.MainNavigationRail
import com.android.ilovepdf.ui.navigation.MainPermanentNavigationDrawer
import com.android.ilovepdf.ui.navigation.NAV_TOP_LEVEL_DESTINATIONS
import com.android.ilovepdf.ui.navigation.TopLevelDestination
import com.solsatro.androidbeatkit.components.icons.IconEntryProxy
import com.solsatro.androidbeatkit.icons.BeatKitIcon

/**
 * Compact rail column holding a drawer toggle, the avatar, a divider, then one NavigationRailItem
 * per top-level destination. The toggle only calls onDrawerClicked, so opening the full drawer is
 * left to the caller. When contextualMode is true every item is built disabled, so taps are
 * ignored and the items render in their disabled state.
 */
@Composable
fun MainNavigationRailContent(
    selectedDestination: NavKey,
    navigateToTopLevelDestination: (TopLevelDestination) -> Unit,
    userModel: UserModel? = null,
    onDrawerClicked: () -> Unit = {},
    contextualMode: Boolean = false,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.size(48.dp))

        IconButton(
            onClick = onDrawerClicked,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_list),
                contentDescription = stringResource(id = R.string.app_name),
                tint = ILovePDFColors.current.icon.primary,
            )
        }

        Spacer(Modifier.size(32.dp))

        // userModel may be null here; it is passed to UserCircularImageView unchanged.
        UserCircularImageView(model = userModel, size = 32.dp)

        Spacer(Modifier.size(32.dp))

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp)
        )

        Spacer(Modifier.size(32.dp))

        NAV_TOP_LEVEL_DESTINATIONS.forEach { destination ->
            val currentTextColor = if (selectedDestination == destination) {
                ILovePDFColors.current.text.primary
            } else {
                ILovePDFColors.current.text.secondary
            }

            val currentIconColor = if (selectedDestination == destination) {
                ILovePDFColors.current.icon.onSelected
            } else {
                ILovePDFColors.current.text.secondary
            }

            NavigationRailItem(
                selected = selectedDestination == destination,
                onClick = remember(navigateToTopLevelDestination, destination) {
                    {
                        navigateToTopLevelDestination(destination)
                    }
                },
                icon = {
                    Icon(
                        painter = painterResource(
                            id = if (selectedDestination == destination) destination.selectedIcon else destination.icon
                        ),
                        contentDescription = stringResource(destination.destinationName),
                        tint = currentIconColor
                    )
                },
                label = {
                    Text(
                        text = stringResource(destination.destinationName),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = currentTextColor,
                        style = ILovePDFTypography.label.small.emphasized,
                        textAlign = TextAlign.Center,
                    )
                },
                colors = NavigationRailItemDefaults.colors().copy(
                    selectedIndicatorColor = ILovePDFColors.currentPalette.ilovepdf3
                ),
                enabled = contextualMode.not()
            )
            Spacer(Modifier.size(12.dp))
        }

        // The weighted spacer takes the leftover height, pushing the premium badge to the bottom
        // of the rail.
        Spacer(Modifier.weight(1f))


        // Compared against false rather than negated: a null userModel makes the expression null,
        // which is not false, so no badge appears until a user model states non-premium.
        if (userModel?.premium == false) {
            CircularPremiumView(avatarSize = 48.dp)
        }
    }
}

/**
 * Full drawer column holding the profile card, the app title, one NavigationDrawerItem per
 * destination, and a bottom subscribe button for non-premium users. Unlike the rail, items stay
 * enabled and keep their normal styling in contextual mode. Only the click handler drops the
 * navigation call.
 */
@Composable
fun MainDrawerContent(
    selectedDestination: NavKey,
    navigateToTopLevelDestination: (TopLevelDestination) -> Unit,
    userModel: UserModel? = null,
    isContextualMode: Boolean = false,
) {

    val context = LocalContext.current

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Tapping the profile card launches LoginActivity from the composition's context whatever
        // the user's state. The lambda is remembered per context.
        UserProfileCard(userModel, remember(context) {
            {
                context.startActivity(Intent(context, LoginActivity::class.java))
            }
        })

        Spacer(Modifier.size(8.dp))

        Text(
            modifier = Modifier.padding(horizontal = 28.dp),
            text = stringResource(R.string.app_name),
            color = ILovePDFColors.current.text.primary,
            style = ILovePDFTypography.current.title.medium.emphasized,

            )

        Spacer(Modifier.size(18.dp))

        NAV_TOP_LEVEL_DESTINATIONS.forEach { destination ->

            val currentTextColor = if (selectedDestination == destination) {
                // Selected entries use text.onSelected for both the label and the icon tint, set
                // against the ilovepdf3 container below.
                ILovePDFColors.current.text.onSelected
            } else {
                ILovePDFColors.current.text.secondary
            }

            NavigationDrawerItem(
                modifier = Modifier.padding(horizontal = 16.dp),
                icon = {
                    Icon(
                        painter = painterResource(
                            id = if (selectedDestination == destination) destination.selectedIcon else destination.icon
                        ),
                        contentDescription = stringResource(destination.destinationName),
                        tint = currentTextColor
                    )
                },
                label = {
                    Text(
                        text = stringResource(destination.destinationName),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = currentTextColor,
                        style = ILovePDFTypography.label.large.emphasized,
                    )
                },
                selected = selectedDestination == destination,
                onClick = remember(isContextualMode, navigateToTopLevelDestination, destination) {
                    {
                        // Navigation is blocked while in contextual mode
                        if (!isContextualMode) {
                            navigateToTopLevelDestination(destination)
                        }
                    }
                },
                shape = RoundedCornerShape(16.dp),
                colors = NavigationDrawerItemDefaults.colors(
                    selectedContainerColor = ILovePDFColors.currentPalette.ilovepdf3,
                    unselectedContainerColor = Color.Transparent,
                )
            )


        }

        Spacer(Modifier.weight(1f))

        // Same null-safe check as the rail: the button shows only when userModel is present and
        // premium is false.
        if (userModel?.premium == false) {
            with(ILovePDFBeatKitLibrary.Button.premium.sm) {
                IconOn(
                    text = stringResource(R.string.try_free_and_subscribe),
                    icon = IconEntryProxy(BeatKitIcon.CrownSolid),
                    onClick = remember(context) {
                        {
                            // Opens the premium screen with PremiumFrom.TABLET_SIDE_MENU as its
                            // origin, and with both limitsReached and shouldGoBack set to false.
                            context.launchPremiumABTestActivity(
                                from = PremiumFrom.TABLET_SIDE_MENU,
                                limitsReached = false,
                                shouldGoBack = false
                            )
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                )
            }

        }
    }
}


/**
 * Preview of MainNavigationRail with Home selected, a no-op navigator, a registered sample user
 * and isFullScreen set to false, so taps on destinations change nothing.
 */
@ThemePreviews
@Composable
private fun MainNavigationRailPreview() {
    val dummyKey: NavKey = Home

    // remember keeps the same no-op lambda instance across recompositions.
    val dummyNavigate: (TopLevelDestination) -> Unit = remember { {} }

    MainNavigationRail(
        dummyKey,
        dummyNavigate,
        UserModel(
            "",
            "Alex Sample",
            "alex.sample@mail.example",
            userType = UserType.Registered
        ),
        contextualMode = false, // Cambia a 'true' para probar el estado bloqueado
        isFullScreen = false,
    )
}

/**
 * Preview of MainPermanentNavigationDrawer with Home selected, a no-op navigator and a registered
 * sample user, relying on defaults for any remaining parameters.
 */
@ThemePreviews
@Composable
private fun MainPermanentNavigationDrawerPreview() {
    val dummyKey: NavKey = Home

    val dummyNavigate: (TopLevelDestination) -> Unit = remember { {} }

    MainPermanentNavigationDrawer(
        dummyKey,
        dummyNavigate,
        UserModel(
            "",
            "Alex Sample",
            "alex.sample@mail.example",
            userType = UserType.Registered
        )
    )
}
