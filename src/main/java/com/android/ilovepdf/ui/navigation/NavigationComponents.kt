/*
 * Chooses and draws the top-level navigation for the current window: a bottom bar, a side rail or
 * a permanent side drawer, all wrapped in one modal drawer. MainNavigationWrapper picks the layout
 * type from posture, size class and window width, and loads the local user once into state. It
 * then passes the selected destination, the navigation callback and the contextual and full-screen
 * flags to whichever of the three suite composables matches. The modal drawer's single drawer
 * state is opened by the rail's menu callback and closed by back presses. Each suite slides out of
 * view in full-screen mode, and the screen content runs in a scope that carries the chosen layout
 * type.
 */
package com.android.ilovepdf.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.PermanentDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.currentWindowSize
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldLayout
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.navigation3.runtime.NavKey
import androidx.window.core.layout.WindowHeightSizeClass
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass

import com.android.domain.models.UserType
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.navigation.MainDrawerContent
import com.android.ilovepdf.ui.components.navigation.MainNavigationRailContent

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * True when either dimension is compact, so a window with compact height but medium width still
 * counts as compact and gets the bottom bar.
 */
fun WindowSizeClass.isCompact() = windowWidthSizeClass == WindowWidthSizeClass.COMPACT ||
        windowHeightSizeClass == WindowHeightSizeClass.COMPACT

/**
 * The two dependencies default to Koin injection, so callers usually pass only the navigation
 * state, the content and the two flags. isContextualMode reaches every suite and the modal drawer,
 * while isFullScreen reaches only the three suites, which hide themselves when it is set.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
fun MainNavigationWrapper(
    getLocalUserUseCase: GetLocalUserUseCase = koinInject(),
    domainToModelMapper: DomainToModelMapper = koinInject(),
    selectedDestination: NavKey,
    navigateToTopLevelDestination: (TopLevelDestination) -> Unit,
    content: @Composable (AppNavSuiteScope.() -> Unit),
    isContextualMode: Boolean,
    isFullScreen: Boolean,
) {
    val adaptiveInfo = currentWindowAdaptiveInfo()
    val density = LocalDensity.current
    val currentSize = currentWindowSize()
    // Converts the pixel window size to dp so that the 1200 dp threshold below compares like
    // units.
    val currentDpSize = with(density) { currentSize.toSize().toDpSize() }
    // Tabletop and compact windows get the bottom bar; wide expanded windows get a permanent drawer.
    val navigationLayoutType: NavigationSuiteType = when {
        // Checked first, so a tabletop posture gets the bar even in a window whose size would
        // otherwise earn the rail or the drawer.
        adaptiveInfo.windowPosture.isTabletop -> NavigationSuiteType.NavigationBar
        adaptiveInfo.windowSizeClass.isCompact() -> NavigationSuiteType.NavigationBar
        // An expanded width class alone is not enough. An expanded window 1000 dp wide falls
        // through to the rail, and the permanent drawer appears only at 1200 dp or more.
        adaptiveInfo.windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED && currentDpSize.width >= 1200.dp -> NavigationSuiteType.NavigationDrawer
        else -> NavigationSuiteType.NavigationRail
    }
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val coroutineScope = rememberCoroutineScope()
    // Swipes are allowed only in the rail layout, where the rail's menu button also opens this
    // drawer, or while the drawer is already open so it can be swiped shut. In the bar and
    // permanent-drawer layouts, a closed drawer cannot be swiped open.
    val gesturesEnabled = drawerState.isOpen || navigationLayoutType == NavigationSuiteType.NavigationRail
    // Intercepts back only while the drawer is open, so the first back press closes the drawer
    // instead of leaving the screen. While the drawer is closed, back passes to other handlers.
    BackHandler(enabled = drawerState.isOpen) {
        coroutineScope.launch { drawerState.close() }
    }
    // Starts as null, so the rail and the drawers first render with no user until the flow emits
    // one.
    var userModel by remember {
        mutableStateOf<UserModel?>(null)
    }
    // Keyed on Unit, so collection starts once when this composable enters composition and runs
    // until it leaves. A null emission leaves the last mapped user in place.
    LaunchedEffect(Unit) {
        getLocalUserUseCase.execute().collect { user ->
            if (user != null) {
                userModel = domainToModelMapper.mapUserToModel(user)
            }
        }
    }
    // The modal drawer wraps every layout type and shows the same drawer content as the permanent
    // drawer.
    ModalNavigationDrawer(
        drawerContent = {
            MainModalDrawer(
                selectedDestination = selectedDestination,
                navigateToTopLevelDestination = navigateToTopLevelDestination,
                userModel = userModel,
                isContextualMode = isContextualMode,
            )
        },
        drawerState = drawerState,
        gesturesEnabled = gesturesEnabled
    ) {
        // Places the chosen suite beside or below the content according to layoutType. The when
        // below handles the same three types that the selection above can produce.
        NavigationSuiteScaffoldLayout(
            layoutType = navigationLayoutType,
            navigationSuite = {
                when (navigationLayoutType) {
                    NavigationSuiteType.NavigationBar -> MainBottomNavigationBar(
                        selectedDestination = selectedDestination,
                        navigateToTopLevelDestination = navigateToTopLevelDestination,
                        contextualMode = isContextualMode,
                        isFullScreen = isFullScreen,
                    )

                    // Only the rail gets onDrawerClicked, which opens the modal drawer through the
                    // shared drawer state and coroutine scope.
                    NavigationSuiteType.NavigationRail -> MainNavigationRail(
                        selectedDestination = selectedDestination,
                        navigateToTopLevelDestination = navigateToTopLevelDestination,
                        userModel = userModel,
                        onDrawerClicked = { coroutineScope.launch { drawerState.open() } },
                        contextualMode = isContextualMode,
                        isFullScreen = isFullScreen,
                    )

                    NavigationSuiteType.NavigationDrawer -> MainPermanentNavigationDrawer(
                        selectedDestination = selectedDestination,
                        navigateToTopLevelDestination = navigateToTopLevelDestination,
                        userModel = userModel,
                        isContextualMode = isContextualMode,
                        isFullScreen = isFullScreen,
                    )
                }
            }
        ) {
            // Screens receive the layout type through this scope, so they can adapt to the bar,
            // rail or drawer.
            val navSuiteScope = AppNavSuiteScope(navSuiteType = navigationLayoutType)
            navSuiteScope.content()
        }
    }
}

@Composable
fun MainNavigationRail(
    selectedDestination: NavKey,
    navigateToTopLevelDestination: (TopLevelDestination) -> Unit,
    userModel: UserModel? = null,
    onDrawerClicked: () -> Unit = {},
    contextualMode: Boolean = false,
    isFullScreen: Boolean,
) {
    // Hidden in full-screen mode. The { -it } offset moves the rail left by its full width, so it
    // slides out over 220 ms and slides back in the same way.
    AnimatedVisibility(
        visible = !isFullScreen,
        enter = slideInHorizontally(animationSpec = tween(220)) { -it },
        exit = slideOutHorizontally(animationSpec = tween(220)) { -it }
    ) {
        // Fixed at 80 dp wide and full height. It uses the theme's secondary surface color at 45
        // percent opacity, the same translucent tint as the permanent drawer and the bottom bar.
        NavigationRail(
            modifier = Modifier
                .fillMaxHeight()
                .width(80.dp),
            containerColor = ILovePDFColors.current.surface.secondary.copy(alpha = 0.45f),
        ) {
            MainNavigationRailContent(
                selectedDestination = selectedDestination,
                navigateToTopLevelDestination = navigateToTopLevelDestination,
                userModel = userModel,
                onDrawerClicked = onDrawerClicked,
                contextualMode = contextualMode,
            )
        }
    }
}

@Composable
fun MainPermanentNavigationDrawer(
    selectedDestination: NavKey,
    navigateToTopLevelDestination: (TopLevelDestination) -> Unit,
    userModel: UserModel? = null,
    isContextualMode: Boolean = false,
    isFullScreen: Boolean = false,
) {
    AnimatedVisibility(
        visible = !isFullScreen,
        enter = slideInHorizontally(animationSpec = tween(220)) { -it },
        exit = slideOutHorizontally(animationSpec = tween(220)) { -it }
    ) {
        // The sheet's width stays between 200 and 360 dp, whatever width its content asks for.
        PermanentDrawerSheet(
            modifier = Modifier
                .sizeIn(
                    minWidth = 200.dp,
                    maxWidth = 360.dp,
                ),
            drawerContainerColor = ILovePDFColors.current.surface.secondary.copy(alpha = 0.45f),
        ) {
            MainDrawerContent(
                selectedDestination = selectedDestination,
                navigateToTopLevelDestination = navigateToTopLevelDestination,
                userModel = userModel,
                isContextualMode = isContextualMode,
            )
        }
    }
}

@Composable
fun MainBottomNavigationBar(
    selectedDestination: NavKey,
    navigateToTopLevelDestination: (TopLevelDestination) -> Unit,
    contextualMode: Boolean = false,
    isFullScreen: Boolean,
) {
    // Unlike the side suites, the bar uses a positive offset equal to its own height. It slides
    // down out of view when hidden and rises back up, also over 220 ms.
    AnimatedVisibility(
        visible = !isFullScreen,
        enter = slideInVertically(animationSpec = tween(220)) { it },
        exit = slideOutVertically(animationSpec = tween(220)) { it }
    ) {
        NavigationBar(
            modifier = Modifier.fillMaxWidth(),
            containerColor = ILovePDFColors.current.surface.secondary.copy(alpha = 0.45f),
        ) {
            // Adds one item per top-level destination, in list order. An item is selected when it
            // equals the current NavKey, so a selected key that matches none of them leaves every
            // item unselected.
            NAV_TOP_LEVEL_DESTINATIONS.forEach { destination ->
                val isSelected = selectedDestination == destination
                // Contextual mode disables every item at once, which blocks top-level navigation
                // while it is on.
                val itemEnabled = !contextualMode
                // With alwaysShowLabel false, only the selected item shows its label. The icon
                // switches to the destination's selected variant, and the destination name serves
                // as both the label and the icon's content description.
                NavigationBarItem(
                    selected = isSelected,
                    onClick = { navigateToTopLevelDestination(destination) },
                    icon = {
                        Icon(
                            painter = painterResource(if (isSelected) destination.selectedIcon else destination.icon),
                            contentDescription = stringResource(destination.destinationName)
                        )
                    },
                    enabled = itemEnabled,
                    label = {
                        Text(
                            text = stringResource(destination.destinationName),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = ILovePDFTypography.current.label.small.emphasized
                        )
                    },
                    alwaysShowLabel = false,
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = ILovePDFColors.currentPalette.grey12,
                        selectedTextColor = ILovePDFColors.current.text.primary,
                        indicatorColor = ILovePDFColors.currentPalette.ilovepdf3,
                        unselectedTextColor = ILovePDFColors.current.text.secondary,
                    )
                )
            }
        }
    }
}

@Composable
fun MainModalDrawer(
    selectedDestination: NavKey,
    navigateToTopLevelDestination: (TopLevelDestination) -> Unit,
    userModel: UserModel? = null,
    onDrawerClicked: () -> Unit = {},
    isContextualMode: Boolean = false,
) {
    // This sheet fills the wrapper's modal drawer with the same MainDrawerContent as the permanent
    // drawer. It takes no full-screen flag because the modal drawer appears only when opened.
    ModalDrawerSheet {
        MainDrawerContent(
            selectedDestination = selectedDestination,
            navigateToTopLevelDestination = navigateToTopLevelDestination,
            userModel = userModel,
            isContextualMode = isContextualMode,
        )
    }
}

@Preview
@Composable
private fun MainPermanentNavigationDrawerPreview() {
    // Relies on the default isFullScreen of false so the drawer is visible, with Home selected and
    // a registered sample user.
    MainPermanentNavigationDrawer(
        selectedDestination = Home,
        navigateToTopLevelDestination = {},
        userModel = UserModel(
            id = "",
            name = "Alex Sample",
            email = "alex.sample@mail.example",
            userType = UserType.Registered,
        ),
    )
}
