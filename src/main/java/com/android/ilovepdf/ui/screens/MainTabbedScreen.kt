/*
 * Renders the app-level back stack, showing either the caller's tabbed content or an image viewer
 * for each key. Motion policies come from UiPolicies per key: forward transitions use the top
 * entry's policy and pops use the policy of the entry beneath it. The caller owns the back stack
 * and its mutation, and one onBack callback serves both system back and the viewer's own back
 * action.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import com.android.common.file_manager.FileId
import com.android.ilovepdf.ui.components.imageViewer.navigation.ImageViewerNavHost
import com.android.ilovepdf.ui.navigation.ImageViewer
import com.android.ilovepdf.ui.navigation.TabbedScreen
import com.android.ilovepdf.ui.navigation.app_navigator.UiPolicies
import com.android.ilovepdf.ui.navigation.app_navigator.defaultForwardTransformFor
import com.android.ilovepdf.ui.navigation.app_navigator.defaultPopTransformFor
import com.android.ilovepdf.ui.navigation.app_navigator.secondLastOrNull

@Composable
fun ApplicationScreen(
    appBackStack: NavBackStack<NavKey>,
    tabbedScreen: @Composable () -> Unit,
    onBack: () -> Unit,
) {
    // last() throws on an empty list, so the back stack must always hold at least one key.
    val currentKey = appBackStack.last()
    val currentPolicy = remember(currentKey) { UiPolicies.forKey(currentKey) }

    // The pop transition follows the policy of the entry that becomes visible again.
    val transitionKey = appBackStack.secondLastOrNull() ?: currentKey
    // With [TabbedScreen, ImageViewer] the pop uses TabbedScreen's policy; with only
    // [TabbedScreen] it falls back to the current key.
    val transitionPolicy = remember(transitionKey) { UiPolicies.forKey(transitionKey) }

    // These give each entry its own saved UI state and ViewModel store, so returning to an entry
    // restores its state.
    val decorators = listOf(
        rememberSaveableStateHolderNavEntryDecorator<NavKey>(),
        rememberViewModelStoreNavEntryDecorator<NavKey>(),
    )

    // Keying remember on the policy recreates the lambda only when the policy changes, since the
    // lambda captures it.
    val forwardTransition: (AnimatedContentTransitionScope<*>.() -> ContentTransform) = remember(currentPolicy) {
        {
            defaultForwardTransformFor(currentPolicy.motion)
        }
    }
    val popTransition: (AnimatedContentTransitionScope<*>.() -> ContentTransform) = remember(transitionPolicy) {
        {
            defaultPopTransformFor(transitionPolicy.motion)
        }
    }

    val entries = entryProvider<NavKey> {
        entry<TabbedScreen> {
            tabbedScreen()
        }
        // The key carries the file reference as plain fields, and they are rebuilt into a FileId
        // here.
        entry<ImageViewer> { imageViewer ->
            Scaffold { paddingValues ->
                ImageViewerNavHost(
                    fileId = FileId(
                        FileId.fileProviderFromString(imageViewer.fileProvider),
                        imageViewer.accountKey,
                        imageViewer.id,
                    ),
                    paddingValues = paddingValues,
                    onBack = onBack,
                    viewerConfig = imageViewer.viewerConfig,
                )
            }
        }
    }

    // Only keys registered in entries above can be shown.
    NavDisplay(
        backStack = appBackStack,
        onBack = onBack,
        entryDecorators = decorators,
        transitionSpec = forwardTransition,
        popTransitionSpec = popTransition,
        entryProvider = entries,
    )
}
